/*
 * Robolectric tests for PhoneTypeListView. The list tests give it a brand, lay it out at a fixed
 * size and check the rows it shows and the clicks it reports. The cipher tests drive DesCipher and
 * DesKeyCipher through shared helpers that take method references, so both classes face the same
 * string and file checks.
 */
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
import java.util.function.BiPredicate;
import java.util.function.Function;

import unnamed.PhoneBrand;
import unnamed.PhoneModel;

@RunWith(RobolectricTestRunner.class)
public class PhoneTypeListViewTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * JUnit builds a fresh test instance for each test method, so every test gets its own view.
     */
    private final PhoneTypeListView view = new PhoneTypeListView(RuntimeEnvironment.getApplication());

    private static PhoneBrand brand(String... names) {
        PhoneBrand brand = new PhoneBrand();
        for (String name : names) {
            PhoneModel model = new PhoneModel();
            model.name = name;
            // Any drawable will do, because the test only checks that the image view ends up with
            // a non-null drawable.
            model.image = android.R.drawable.ic_menu_camera;
            brand.models.add(model);
        }
        return brand;
    }

    /**
     * Without measure and layout the RecyclerView creates no child rows, so this must run again
     * after each setData before the children are counted.
     */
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
        // The count matches the models only while every row fits inside the 1080-pixel width,
        // because RecyclerView lays out only visible rows.
        assertEquals(2, list.getChildCount());
        assertEquals("P70", ((TextView) list.getChildAt(1).findViewById(R.id.txt_name)).getText().toString());
        assertNotNull(((ImageView) list.getChildAt(1).findViewById(R.id.img)).getDrawable());

        view.setData(brand("Nova 12"));
        list = shown();
        assertEquals("Nova 12", ((TextView) list.getChildAt(0).findViewById(R.id.txt_name)).getText().toString());
        assertEquals(1, list.getChildCount());

        // A brand with no models must leave the list with no rows.
        view.setData(new PhoneBrand());
        assertEquals(0, shown().getChildCount());
    }

    @Test
    public void tappingRowReportsItsPositionAndModel() {
        final PhoneBrand brand = brand("Mate 60", "P70");
        // The array lets the anonymous listener store results, since a local variable it captures
        // can't be reassigned.
        final Object[] picked = new Object[2];
        // setData returns the view, which lets the listener be set in the same chain.
        view.setData(brand).setOnItemClickListener(new PhoneTypeListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, PhoneModel data) {
                picked[0] = position;
                picked[1] = data;
            }
        });
        // performClick returns true only when the row has a click listener, so this also proves
        // that one was attached.
        assertTrue(shown().getChildAt(1).performClick());
        // picked[0] holds a boxed Integer, so the Object overload compares it with 1 by equals.
        assertEquals(1, picked[0]);
        // The model passed back must be the brand's own object, not an equal copy.
        assertSame(brand.models.get(1), picked[1]);
    }

    /*DesCipher and DesKeyCipher share no type: each test hands its cipher's methods to one check*/
    private static void carriesStringsAndRejectsOtherText(Function<String, String> encrypt, Function<String, String> decrypt,
            Function<String, String> keyCarriedDecrypt, Function<String, String> samePasswordDecrypt) {
        // The plaintext mixes Chinese and ASCII, so the round trip must keep non-ASCII characters
        // intact.
        String encrypted = encrypt.apply("手机 phone");
        assertEquals("手机 phone", keyCarriedDecrypt.apply(encrypted));
        assertEquals("手机 phone", samePasswordDecrypt.apply(encrypted));
        try {
            // fail() throws an AssertionError, which is not a RuntimeException, so the catch below
            // can't swallow it.
            decrypt.apply("bm90IGNpcGhlcg==");
            fail();
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void desCipherCarriesStringsByItsKeyAndRejectsOtherText() {
        // Both classes are inner classes, so each needs an enclosing PhoneTypeListView to be
        // created.
        PhoneTypeListView.DesCipher cipher = view.new DesCipher("secret");
        PhoneTypeListView.DesCipher other = view.new DesCipher("other");
        // This cipher starts from a different password but takes over the first one's key, so
        // decrypting with it shows that the key alone decides the result.
        other.setKey(cipher.getKey());
        // A second cipher built from the same password must also decrypt, which requires the same
        // password to give the same key each time.
        PhoneTypeListView.DesCipher samePassword = view.new DesCipher("secret");
        carriesStringsAndRejectsOtherText(cipher::encrypt, cipher::decrypt, other::decrypt, samePassword::decrypt);
    }

    @Test
    public void desKeyCipherCarriesStringsByItsKeyAndRejectsOtherText() {
        PhoneTypeListView.DesKeyCipher cipher = view.new DesKeyCipher("secret");
        PhoneTypeListView.DesKeyCipher other = view.new DesKeyCipher("other");
        other.setKey(cipher.getKey());
        PhoneTypeListView.DesKeyCipher samePassword = view.new DesKeyCipher("secret");
        carriesStringsAndRejectsOtherText(cipher::encrypt, cipher::decrypt, other::decrypt, samePassword::decrypt);
    }

    /**
     * Compares the two files byte for byte over their whole contents.
     */
    private static boolean same(File a, File b) throws Exception {
        return Arrays.equals(Files.readAllBytes(a.toPath()), Files.readAllBytes(b.toPath()));
    }

    private void roundTripsFilesAndFailsOnWrongKeyOrMissingInput(BiPredicate<String, String> encryptFile,
            BiPredicate<String, String> decryptFile, BiPredicate<String, String> otherKeyDecryptFile) throws Exception {
        byte[] bytes = new byte[5000];
        // A fixed seed makes the random input the same on every run.
        new Random(7).nextBytes(bytes);
        File in = folder.newFile("in.bin");
        Files.write(in.toPath(), bytes);
        // Neither output path exists yet, so the file methods must create them.
        String out = folder.getRoot() + "/out.des";
        String back = folder.getRoot() + "/back.bin";
        assertTrue(encryptFile.test(in.getPath(), out));
        // The encrypted file must differ from the input, so a plain copy fails the test.
        assertFalse(same(in, new File(out)));
        assertTrue(decryptFile.test(out, back));
        assertTrue(same(in, new File(back)));
        // A cipher with a different key must report failure rather than write a file that matches.
        assertFalse(otherKeyDecryptFile.test(out, back));
        // A missing input file must give false instead of an exception, for both encryption and
        // decryption.
        assertFalse(encryptFile.test(folder.getRoot() + "/missing", out));
        assertFalse(decryptFile.test(folder.getRoot() + "/missing", back));
    }

    @Test
    public void desCipherRoundTripsFilesAndFailsOnWrongKeyOrMissingInput() throws Exception {
        PhoneTypeListView.DesCipher cipher = view.new DesCipher("secret");
        PhoneTypeListView.DesCipher other = view.new DesCipher("other");
        roundTripsFilesAndFailsOnWrongKeyOrMissingInput(cipher::encryptFile, cipher::decryptFile, other::decryptFile);
    }

    @Test
    public void desKeyCipherRoundTripsFilesAndFailsOnWrongKeyOrMissingInput() throws Exception {
        PhoneTypeListView.DesKeyCipher cipher = view.new DesKeyCipher("secret");
        PhoneTypeListView.DesKeyCipher other = view.new DesKeyCipher("other");
        roundTripsFilesAndFailsOnWrongKeyOrMissingInput(cipher::encryptFile, cipher::decryptFile, other::decryptFile);
    }
}
