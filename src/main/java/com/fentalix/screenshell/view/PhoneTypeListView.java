/*
 * Shows a brand's phone models in a horizontal list and reports taps, and also holds two DES
 * helpers that turn a password into a key and encrypt or decrypt byte arrays, Base64 strings and
 * whole files. setData copies a brand's models into the list that the adapter draws from. A tap
 * goes from the adapter through dispatchItemClick to whatever OnItemClickListener is registered.
 * The two cipher classes are inner, not static, so each needs a PhoneTypeListView instance to
 * create it, and both keep their own key.
 */
package com.fentalix.screenshell.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.phone.lite.frame.R;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

import unnamed.BaseAdapter;
import unnamed.PhoneBrand;
import unnamed.PhoneModel;
import unnamed.ViewHolder;

/**
 * All three constructors end in the three-argument one, so inflation and listener wiring happen
 * once however the view is built.
 */
public class PhoneTypeListView extends LinearLayout {
    /**
     * Holds the last brand given to setData; the shown code only writes it.
     */
    private PhoneBrand data;
    private final Context context;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private PhoneTypeAdapter adapter;
    /**
     * The same list object is handed to the adapter, so it must be changed in place and never
     * reassigned, or the adapter would keep drawing the old list.
     */
    private List<PhoneModel> items = new ArrayList<>();
    /**
     * Null until setOnItemClickListener is called; until then taps are dropped.
     */
    private OnItemClickListener itemClickListener;


    public PhoneTypeListView(Context context) {
        this(context, null);
    }

    public PhoneTypeListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhoneTypeListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // initViews must run first because it creates the adapter that setupAdapterListener
        // registers on; in the other order the adapter field would still be null.
        initViews();
        setupAdapterListener();
    }

    private void initViews() {
        // Inflates the layout into this LinearLayout, so R.id.recyclerView must be in
        // view_phone_list or the calls below fail on null.
        inflate(context, R.layout.view_phone_list, this);
        recyclerView = findViewById(R.id.recyclerView);
        // Horizontal and not reversed, so the first model sits at the left edge.
        layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        adapter = new PhoneTypeAdapter(items);
        // Tells RecyclerView that its own size does not depend on adapter content, so data changes
        // do not force a new layout pass of the parent.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Replaces rather than appends: calling it with 5 models after an earlier brand with 3 leaves
     * exactly 5 items. It returns this so calls can be chained with setOnItemClickListener.
     */
    public PhoneTypeListView setData(PhoneBrand brand) {
        this.data = brand;
        items.clear();
        // A null models list makes addAll throw after clear has already emptied the list.
        items.addAll(brand.models);
        // The adapter holds the shared items list, so only a redraw is needed after the change.
        adapter.notifyDataSetChanged();
        return this;
    }

    private void setupAdapterListener() {
        adapter.setOnItemClickListener(new BaseAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                dispatchItemClick(itemView, position);
            }
        });
    }

    /**
     * Looks up the tapped model by position in the adapter, then passes position and model on.
     * With no listener set, the model is still fetched but nothing happens.
     */
    private void dispatchItemClick(View itemView, int position) {
        PhoneModel model = adapter.getItem(position);
        if (null != itemClickListener) {
            itemClickListener.onItemClick(position, model);
        }
    }

    /**
     * Replaces any earlier listener; passing null turns click reporting off.
     */
    public PhoneTypeListView setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, PhoneModel data);
    }

    /**
     * Inner class using adapter_phone_list for each cell and filling it through convert.
     */
    class PhoneTypeAdapter extends BaseAdapter<PhoneModel> {

        public PhoneTypeAdapter(List<PhoneModel> data) {
            super(R.layout.adapter_phone_list, data);
        }

        @Override
        protected void convert(ViewHolder helper, PhoneModel item) {
            // Concatenating with "" makes a null name show as the text "null" rather than failing.
            helper.setText(R.id.txt_name, item.name+"");
            helper.setImage(R.id.img, item.image);
        }

    }

    /**
     * Encrypts and decrypts with a DES key derived from a password in initKey. String methods use
     * UTF-8 and Base64, and file methods stream through a CipherInputStream. Every method reads
     * the key field, so a key set later with setKey is what later calls use.
     */
    public class DesCipher {
        private Key key;
        //Transformation of the desired encryption algorithm
        private static final String Algorithm = "DES";



        /*加密字节数据*/
        private byte[] encrypt(byte[] plainText) {
            try {
                // A new Cipher per call keeps no state between calls on this object.
                Cipher c1 = Cipher.getInstance(Algorithm);
                c1.init(Cipher.ENCRYPT_MODE, key);
                // Any failure, including a null key, is rethrown unchecked with the cause's text.
                return c1.doFinal(plainText);
            } catch (Exception e) {
                throw new RuntimeException("Error initializing SqlMap class. Cause: " + e);
            }
        }
        /*解密字节数据*/
        private byte[] decrypt(byte[] encryptText ){
            try {
                Cipher c1 = Cipher.getInstance(Algorithm);
                c1.init(Cipher.DECRYPT_MODE, key);
                return c1.doFinal(encryptText);
            } catch (Exception e) {
                throw new RuntimeException("Error initializing SqlMap class. Cause: " + e);
            }
        }
        /**
         * The key is ready when the constructor returns; the same password always yields the same
         * key.
         */
        public DesCipher(String pwd) {
            initKey(pwd);
        }

        /*加密字符串*/
        public String encrypt(String plainText) {
            try {
                // Ciphertext goes out as Base64 text. An 8-byte ciphertext becomes 12 characters,
                // and Base64.DEFAULT also adds line breaks and a trailing newline, which decode
                // accepts.
                byte[] plainTextByte = plainText.getBytes("UTF8");
                byte[] encryptedByte = encrypt(plainTextByte);
                return Base64.encodeToString(encryptedByte,Base64.DEFAULT);
            } catch (Exception e) {
                throw new RuntimeException("Error initializing SqlMap class. Cause: " + e);
            }
        }


        /*解密字符串*/
        public String decrypt(String encryptText ){
            try {
                // Undoes the Base64 step of encrypt and then reads the bytes back as UTF-8, so it
                // only inverts output of encrypt made with the same key.
                byte[] encryptTextByte = Base64.decode(encryptText,Base64.DEFAULT);
                byte[] plainTextByte = decrypt(encryptTextByte);
                return new String(plainTextByte,"UTF8");
            } catch (Exception e) {
                throw new RuntimeException("Error initializing SqlMap class. Cause: " + e);
            }
        }

        /**
         * 加密文件
         * @param inFile 输入文件
         * @param outFile 输出文件
         */
            public boolean encryptFile(String inFile,String outFile){
                InputStream is = null;
                OutputStream out = null;

                try {
                    // The Cipher encrypts as bytes are read, so the source file is never loaded
                    // whole into memory.
                    Cipher c1 = Cipher.getInstance(Algorithm);
                    c1.init(Cipher.ENCRYPT_MODE, key);
                    is = new CipherInputStream(new FileInputStream(inFile), c1);
                    // Creates outFile, or truncates it if it already exists.
                    out = new FileOutputStream(outFile);
                    byte[] buffer = new byte[1024];
                    // Copies 1024 bytes at a time until read returns 0 or -1.
                    for(int r;(r = is.read(buffer)) > 0;) {
                        out.write(buffer,0, r);

                    }
                    // Streams are closed here only on success; the catch block closes them on
                    // failure.
                    is.close();
                    out.flush();
                    out.close();

                    return true;
                } catch (Exception e) {
                    // Errors are printed and reported as false instead of thrown, unlike the
                    // string methods; a partly written outFile may be left.
                    e.printStackTrace();
                    if (is != null)
                        try {
                            is.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    if (out != null)
                        try {
                            out.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }    }
                return false;
            }

        /**
         * 解密文件
         * @param inFile 输入文件
         * @param outFile 输出文件
         */
        public boolean decryptFile(String inFile,String outFile){
                InputStream is = null;
                OutputStream out = null;
                try {
                    Cipher c1 = Cipher.getInstance(Algorithm);
                    c1.init(Cipher.DECRYPT_MODE, key);
                    is = new CipherInputStream(new FileInputStream(inFile), c1);
                    out = new FileOutputStream(outFile);
                    byte[] buffer = new byte[1024];
                    // This loop stops only when read returns -1.
                    for(int r;(r = is.read(buffer)) >= 0;) {

                        out.write(buffer, 0, r);    }
                    is.close();
                    out.flush();
                    out.close();
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    if (is != null)
                        try {
                            is.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    if (out != null)
                        try {
                            out.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }    }
                return false;
            }

        public Key getKey() {
            return key;
        }

        /**
         * Replaces the password-derived key for all later calls on this object.
         */
        public void setKey(Key key) {
            this.key = key;
        }

        /*Generate a key from the password, the same one each time*/
        public void initKey(String pwd) {
            try {
                // Hashes the password bytes in the platform default charset, not the UTF-8 used
                // for text. A null pwd throws here.
                byte[] hash = MessageDigest.getInstance("SHA-256").digest(pwd.getBytes());
                // DES takes 8 key bytes, so only bytes 0 to 7 of the 32-byte SHA-256 digest are
                // used and the rest are dropped.
                key = new SecretKeySpec(hash, 0, 8, Algorithm);

            } catch (Exception e) {
                throw new RuntimeException("Error initializing SqlMap class. Cause: " + e);
            }
        }
    }

    /**
     * Does the same steps as DesCipher with its own key field and constant, so a string or file
     * encrypted by one decrypts with the other when both use the same password.
     */
    public class DesKeyCipher {
        private Key key;
        //Transformation of the desired encryption algorithm
        private static final String Algorithm = "DES";



        /*加密字节数据*/
        private byte[] encrypt(byte[] plainText) {
            try {
                Cipher c1 = Cipher.getInstance(Algorithm);
                c1.init(Cipher.ENCRYPT_MODE, key);
                return c1.doFinal(plainText);
            } catch (Exception e) {
                throw new RuntimeException("Error initializing SqlMap class. Cause: " + e);
            }
        }
        /*解密字节数据*/
        private byte[] decrypt(byte[] encryptText ){
            try {
                Cipher c1 = Cipher.getInstance(Algorithm);
                c1.init(Cipher.DECRYPT_MODE, key);
                return c1.doFinal(encryptText);
            } catch (Exception e) {
                throw new RuntimeException("Error initializing SqlMap class. Cause: " + e);
            }
        }
        /**
         * Derives the key at construction, so the object can be used at once.
         */
        public DesKeyCipher(String pwd) {
            initKey(pwd);
        }

        /*加密字符串*/
        public String encrypt(String plainText) {
            try {
                byte[] plainTextByte = plainText.getBytes("UTF8");
                byte[] encryptedByte = encrypt(plainTextByte);
                // Returns Base64.DEFAULT text, line breaks included, to be passed back to decrypt.
                return Base64.encodeToString(encryptedByte,Base64.DEFAULT);
            } catch (Exception e) {
                throw new RuntimeException("Error initializing SqlMap class. Cause: " + e);
            }
        }


        /*解密字符串*/
        public String decrypt(String encryptText ){
            try {
                byte[] encryptTextByte = Base64.decode(encryptText,Base64.DEFAULT);
                byte[] plainTextByte = decrypt(encryptTextByte);
                // A wrong key or corrupted input throws here rather than returning a value.
                return new String(plainTextByte,"UTF8");
            } catch (Exception e) {
                throw new RuntimeException("Error initializing SqlMap class. Cause: " + e);
            }
        }

        /**
         * 加密文件
         * @param inFile 输入文件
         * @param outFile 输出文件
         */
        public boolean encryptFile(String inFile,String outFile){
            InputStream is = null;
            OutputStream out = null;

            try {
                Cipher c1 = Cipher.getInstance(Algorithm);
                c1.init(Cipher.ENCRYPT_MODE, key);
                is = new CipherInputStream(new FileInputStream(inFile), c1);
                out = new FileOutputStream(outFile);
                byte[] buffer = new byte[1024];
                // Streams in 1024-byte chunks, ending when read returns 0 or -1.
                for(int r;(r = is.read(buffer)) > 0;) {
                    out.write(buffer,0, r);

                }
                is.close();
                out.flush();
                out.close();

                return true;
            } catch (Exception e) {
                // Failures print and return false, and the streams opened so far are closed.
                e.printStackTrace();
                if (is != null)
                    try {
                        is.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                if (out != null)
                    try {
                        out.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }    }
            return false;
        }

        /**
         * 解密文件
         * @param inFile 输入文件
         * @param outFile 输出文件
         */
        public boolean decryptFile(String inFile,String outFile){
            InputStream is = null;
            OutputStream out = null;
            try {
                Cipher c1 = Cipher.getInstance(Algorithm);
                c1.init(Cipher.DECRYPT_MODE, key);
                is = new CipherInputStream(new FileInputStream(inFile), c1);
                out = new FileOutputStream(outFile);
                byte[] buffer = new byte[1024];
                // This loop ends only when read returns -1.
                for(int r;(r = is.read(buffer)) >= 0;) {

                    out.write(buffer, 0, r);    }
                is.close();
                out.flush();
                out.close();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                if (is != null)
                    try {
                        is.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                if (out != null)
                    try {
                        out.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }    }
            return false;
        }

        public Key getKey() {
            return key;
        }

        /**
         * Overrides the key from initKey until initKey or setKey is called again.
         */
        public void setKey(Key key) {
            this.key = key;
        }

        /*Generate a key from the password, the same one each time*/
        public void initKey(String pwd) {
            try {
                byte[] hash = MessageDigest.getInstance("SHA-256").digest(pwd.getBytes());
                // Keeps the first 8 of the 32 digest bytes as the DES key, the same as DesCipher,
                // so equal passwords give equal keys.
                key = new SecretKeySpec(hash, 0, 8, Algorithm);

            } catch (Exception e) {
                throw new RuntimeException("Error initializing SqlMap class. Cause: " + e);
            }
        }
    }

}
