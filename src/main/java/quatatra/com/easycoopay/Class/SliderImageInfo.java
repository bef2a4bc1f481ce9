/*
 * Holds one slider image URL as a string.
 */
package quatatra.com.easycoopay.Class;

public class SliderImageInfo {
    public String imageurl;

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }
}
