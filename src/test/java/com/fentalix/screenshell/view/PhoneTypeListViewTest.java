package com.fentalix.screenshell.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.phone.lite.frame.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import unnamed.PhoneBrand;
import unnamed.PhoneModel;

@RunWith(RobolectricTestRunner.class)
public class PhoneTypeListViewTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final PhoneTypeListView view = new PhoneTypeListView(RuntimeEnvironment.getApplication());

    private static PhoneBrand brand(String... names) {
        PhoneBrand brand = new PhoneBrand();
        for (String name : names) {
            PhoneModel model = new PhoneModel();
            model.name = name;
            model.image = android.R.drawable.ic_menu_camera;
            brand.models.add(model);
        }
        return brand;
    }

    private RecyclerView shown() {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 400);
        return view.findViewById(R.id.recyclerView);
    }

    @Test
    public void showsOneRowPerModelAndReplacesThem() {
        view.setData(brand("Mate 60", "P70"));
        RecyclerView list = shown();
        assertEquals(RecyclerView.HORIZONTAL, ((LinearLayoutManager) list.getLayoutManager()).getOrientation());
        assertEquals(2, list.getChildCount());
        assertEquals("P70", ((TextView) list.getChildAt(1).findViewById(R.id.txt_name)).getText().toString());
        assertNotNull(((ImageView) list.getChildAt(1).findViewById(R.id.img)).getDrawable());

        view.setData(brand("Nova 12"));
        list = shown();
        assertEquals("Nova 12", ((TextView) list.getChildAt(0).findViewById(R.id.txt_name)).getText().toString());
        assertEquals(1, list.getChildCount());

        view.setData(new PhoneBrand());
        assertEquals(0, shown().getChildCount());
    }

    @Test
    public void tappingRowReportsItsPositionAndModel() {
        final PhoneBrand brand = brand("Mate 60", "P70");
        final Object[] picked = new Object[2];
        view.setData(brand).setOnItemClickListener(new PhoneTypeListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, PhoneModel data) {
                picked[0] = position;
                picked[1] = data;
            }
        });
        assertTrue(shown().getChildAt(1).performClick());
        assertEquals(1, picked[0]);
        assertSame(brand.models.get(1), picked[1]);
    }

    @Test
    public void desCipherCarriesStringsByItsKeyAndRejectsOtherText() {
        PhoneTypeListView.DesCipher cipher = view.new DesCipher("secret");
        String encrypted = cipher.encrypt("手机 phone");
        PhoneTypeListView.DesCipher other = view.new DesCipher("other");
        other.setKey(cipher.getKey());
        assertEquals("手机 phone", other.decrypt(encrypted));
        assertEquals("手机 phone", view.new DesCipher("secret").decrypt(encrypted));
        try {
            cipher.decrypt("bm90IGNpcGhlcg==");
            fail();
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void desKeyCipherCarriesStringsByItsKeyAndRejectsOtherText() {
        PhoneTypeListView.DesKeyCipher cipher = view.new DesKeyCipher("secret");
        String encrypted = cipher.encrypt("手机 phone");
        PhoneTypeListView.DesKeyCipher other = view.new DesKeyCipher("other");
        other.setKey(cipher.getKey());
        assertEquals("手机 phone", other.decrypt(encrypted));
        assertEquals("手机 phone", view.new DesKeyCipher("secret").decrypt(encrypted));
        try {
            cipher.decrypt("bm90IGNpcGhlcg==");
            fail();
        } catch (RuntimeException expected) {
        }
    }

    private File plainFile() throws Exception {
        byte[] bytes = new byte[5000];
        new Random(7).nextBytes(bytes);
        File in = folder.newFile("in.bin");
        Files.write(in.toPath(), bytes);
        return in;
    }

    private static boolean same(File a, File b) throws Exception {
        return Arrays.equals(Files.readAllBytes(a.toPath()), Files.readAllBytes(b.toPath()));
    }

    @Test
    public void desCipherRoundTripsFilesAndFailsOnWrongKeyOrMissingInput() throws Exception {
        PhoneTypeListView.DesCipher cipher = view.new DesCipher("secret");
        File in = plainFile();
        String out = folder.getRoot() + "/out.des";
        String back = folder.getRoot() + "/back.bin";
        assertTrue(cipher.encryptFile(in.getPath(), out));
        assertFalse(same(in, new File(out)));
        assertTrue(cipher.decryptFile(out, back));
        assertTrue(same(in, new File(back)));
        assertFalse(view.new DesCipher("other").decryptFile(out, back));
        assertFalse(cipher.encryptFile(folder.getRoot() + "/missing", out));
        assertFalse(cipher.decryptFile(folder.getRoot() + "/missing", back));
    }

    @Test
    public void desKeyCipherRoundTripsFilesAndFailsOnWrongKeyOrMissingInput() throws Exception {
        PhoneTypeListView.DesKeyCipher cipher = view.new DesKeyCipher("secret");
        File in = plainFile();
        String out = folder.getRoot() + "/out.des";
        String back = folder.getRoot() + "/back.bin";
        assertTrue(cipher.encryptFile(in.getPath(), out));
        assertFalse(same(in, new File(out)));
        assertTrue(cipher.decryptFile(out, back));
        assertTrue(same(in, new File(back)));
        assertFalse(view.new DesKeyCipher("other").decryptFile(out, back));
        assertFalse(cipher.encryptFile(folder.getRoot() + "/missing", out));
        assertFalse(cipher.decryptFile(folder.getRoot() + "/missing", back));
    }
}
