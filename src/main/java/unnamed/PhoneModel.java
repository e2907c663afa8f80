/*
 * Plain data that pairs a display name with an image.
 */
package unnamed;

/*一个手机型号*/
public class PhoneModel {
    public String name;
    /*图片的 drawable 资源 id*/
    public int image;
}
