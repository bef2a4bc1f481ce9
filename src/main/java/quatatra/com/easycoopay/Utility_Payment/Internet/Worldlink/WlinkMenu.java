/*
 * Holds one internet package row (name, rate, discounted rate and id, all strings) and makes it
 * Parcelable so a list of them can travel in an Intent. writeToParcel and the Parcel constructor
 * must use the same field order, Pname, prate, mdiscount, pid, because a Parcel is read back
 * strictly in the order it was written.
 */
package quatatra.com.easycoopay.Utility_Payment.Internet.Worldlink;

import android.os.Parcel;
import android.os.Parcelable;

public class WlinkMenu implements Parcelable{

    public WlinkMenu() {
    }

    public String Pname,prate,mdiscount,pid;

    public String getPname() {
        return Pname;
    }

    public void setPname(String pname) {
        Pname = pname;
    }

    public String getPrate() {
        return prate;
    }

    public void setPrate(String prate) {
        this.prate = prate;
    }

    public String getMdiscount() {
        return mdiscount;
    }

    public void setMdiscount(String mdiscount) {
        this.mdiscount = mdiscount;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * Only CREATOR calls this constructor; a new field must be added both here and in
     * writeToParcel at the same position.
     */
    protected WlinkMenu(Parcel in) {
        Pname = in.readString();
        prate = in.readString();
        mdiscount = in.readString();
        pid = in.readString();
    }

    public static final Creator<WlinkMenu> CREATOR = new Creator<WlinkMenu>() {
        @Override
        public WlinkMenu createFromParcel(Parcel in) {
            return new WlinkMenu(in);
        }

        @Override
        public WlinkMenu[] newArray(int size) {
            return new WlinkMenu[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {

        dest.writeString(Pname);
        dest.writeString(prate);
        dest.writeString(mdiscount);
        dest.writeString(pid);
    }
}
