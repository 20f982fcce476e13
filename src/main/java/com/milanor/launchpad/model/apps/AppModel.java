/*
 * Models one launcher entry, an app or a folder of apps. It is loaded from Json by Gson, stored in
 * and read back from a database row, and passed between components as a Parcelable. Getters give
 * meaning to the numeric Json flags: AppType maps the type code to a kind, the folder flags decide
 * folder and read-only state, and the action flag joins the editable flag. Folder contents live in
 * apps, which Json and Parcel carry but the database row does not.
 */
package com.milanor.launchpad.model.apps;

import android.content.ContentValues;
import android.database.Cursor;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.os.Parcel;
import android.os.Parcelable;

import com.milanor.launchpad.http.parser.UrlAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AppModel extends BaseObservable implements Parcelable{
    /**
     * getName prefixes this to the display name of read-only folders.
     */
    private static final String UNICODE_CHAR_LOCK = "\uD83D\uDD12";
    @SerializedName("id")
    private long id;
    private String _id;

    /**
     * Defaults to -1 and keeps that value when the model comes from a database row, which has no
     * class column.
     */
    @SerializedName("class_id")
    private long classId = -1;

    @SerializedName("app_source_id")
    private long appSourceId;

    @SerializedName("name")
    private String name;

    @SerializedName("icon")
    private String icon;

    /**
     * Gson accepts either type or type_id; this code is later matched against AppType.
     */
    @SerializedName(alternate = "type_id", value = "type")
    private int type;

    @SerializedName("is_folder")
    private int isFolder;

    @SerializedName("is_appfolder")
    private int isAppFolder;

    @SerializedName("action_flag")
    private int actionFlag;

    @SerializedName("showkeyicon")
    private int showKeyIcon;

    /**
     * editable and parentId are transient, so Gson neither reads nor writes them. They are set in
     * code or by the Parcel, and parentId also comes from the database row.
     */
    private transient boolean editable;

    private transient long parentId;

    @JsonAdapter(UrlAdapter.class)
    @SerializedName("url")
    private String url;

    /**
     * Json may supply the child list under apps or children; the list starts empty, so Json
     * without either key leaves an empty list.
     */
    @SerializedName(alternate = "children", value = "apps")
    private List<AppModel> apps = new ArrayList<>();

    public AppModel() {
        //Do nothing.
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them; editable travels as an int
     * where 1 means true.
     */
    public AppModel(Parcel in) {
        id = in.readLong();
        appSourceId = in.readLong();
        parentId = in.readLong();
        classId = in.readLong();
        _id = in.readString();
        name = in.readString();
        icon = in.readString();
        type = in.readInt();
        isFolder = in.readInt();
        isAppFolder = in.readInt();
        actionFlag = in.readInt();
        showKeyIcon = in.readInt();
        editable = in.readInt() == 1;
        url = in.readString();
        apps = new ArrayList<>();
        in.readList(apps, getClass().getClassLoader());
    }



    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getClassId() {
        return classId;
    }

    /**
     * The id of the app source
     * @return the app source id
     */
    public long getSourceId() {
        return appSourceId;
    }

    @Bindable
    public String getName() {
        // For a read-only folder named Docs this returns the lock prefix followed by Docs; the
        // stored name is unchanged.
        return isReadOnly() ? UNICODE_CHAR_LOCK + name : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return !icon.contains("http") ? "http:" + icon : icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public AppType getType() {
        return AppType.getType(type, id);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Bindable
    public boolean isSso(){
        AppType appType = getType();
        // NORMAL, FILES, DELETE and REMOVE entries are never SSO. Any other kind is SSO when it is
        // RDP or its showkeyicon flag is 1. Example: type 9 gives LEGACY_SSO, which needs
        // showKeyIcon 1, while type 8 gives RDP and is SSO either way.
        return (appType != AppType.NORMAL && appType != AppType.FILES && appType != AppType.DELETE && appType != AppType.REMOVE) && (appType == AppType.RDP || showKeyIcon == 1);
    }

    public boolean isEditable() {
        // Editable when set so in code or when the action flag is 1, 3 or 6.
        return editable || actionFlag == 1 || actionFlag == 3 || actionFlag == 6;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isReadOnly() {
        return isAppFolder == AppFolderType.READ_ONLY.getType();
    }

    public String getUrl() {
        // Only NORMAL entries expose a link, with http: added the same way as in getIcon; every
        // other kind gets an empty string.
        return getType() == AppType.NORMAL ? !url.contains("http") ? "http:" + url : url : "";

    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    @Bindable
    public boolean isFolder() {
        return isFolder == 1;
    }

    public void setIsFolder(boolean flag) {
        isFolder = flag ? 1 : 0;
    }

    public List<AppModel> getApps() {
        return apps;
    }

    public void setApps(List<AppModel> apps) {
        this.apps = apps;
    }

    /**
     * Builds a model from a database row. classId, appSourceId and editable are not columns, so
     * they keep their defaults, and apps stays empty.
     */
    public AppModel(Cursor cursor) {
        int idIdx = cursor.getColumnIndex("id");
        int _idIdx = cursor.getColumnIndex("_id");
        int nameIdx = cursor.getColumnIndex("name");
        int iconIdx = cursor.getColumnIndex("icon");
        int typeIdx = cursor.getColumnIndex("type");
        int isFolderIdx = cursor.getColumnIndex("is_folder");
        int isFolderAppIdx = cursor.getColumnIndex("is_app_folder");
        int actionFlagIdx = cursor.getColumnIndex("action_flag");
        int shoeKeyIconIdx = cursor.getColumnIndex("show_key_icon");
        int parentIdIdx = cursor.getColumnIndex("parent_app_id");
        int urlIdx = cursor.getColumnIndex("url");

        id = cursor.getLong(idIdx);
        _id = cursor.getString(_idIdx);
        name = cursor.getString(nameIdx);
        icon = cursor.getString(iconIdx);
        type = cursor.getInt(typeIdx);
        isFolder = cursor.getInt(isFolderIdx);
        isAppFolder = cursor.getInt(isFolderAppIdx);
        actionFlag = cursor.getInt(actionFlagIdx);
        showKeyIcon = cursor.getInt(shoeKeyIconIdx);
        parentId = cursor.getLong(parentIdIdx);
        url = cursor.getString(urlIdx);
    }

    /**
     * Writes exactly the columns the Cursor constructor reads; children, classId, appSourceId and
     * editable are not stored.
     */
    public ContentValues toContentValues() {
        final ContentValues cv = new ContentValues();

        cv.put("id", id);
        cv.put("_id", _id);
        cv.put("name", name);
        cv.put("icon", icon);
        cv.put("type", type);
        cv.put("is_folder", isFolder);
        cv.put("is_app_folder", isAppFolder);
        cv.put("action_flag", actionFlag);
        cv.put("show_key_icon", showKeyIcon);
        cv.put("parent_app_id", parentId);
        cv.put("url", url);

        return cv;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(appSourceId);
        dest.writeLong(parentId);
        dest.writeLong(classId);
        dest.writeString(_id);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeInt(type);
        dest.writeInt(isFolder);
        dest.writeInt(isAppFolder);
        dest.writeInt(actionFlag);
        dest.writeInt(showKeyIcon);
        dest.writeInt(editable ? 1 : 0);
        dest.writeString(url);

        dest.writeList(apps);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        public AppModel createFromParcel(Parcel in) {
            return new AppModel(in);
        }

        public AppModel[] newArray(int size) {
            return new AppModel[size];
        }
    };

    @Override
    public String toString() {
          return name;
    }

    /**
     * Numeric codes of the is_appfolder flag; isReadOnly checks for READ_ONLY, which is 1.
     */
    public enum AppFolderType {
        NORMAL(0), READ_ONLY(1);

        private int type;
        AppFolderType(int type){
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * Maps server type codes to kinds of entry; a kind may own several codes and may carry a URL
     * format with a %d slot.
     */
    public enum AppType {

        /**
         * NORMAL and FILES own no codes, so contains never matches them and getType reaches them
         * only through its fallback.
         */
        NORMAL(),
        FILES(),
        RDP("https://portal.example/clhtml5/%d", 7, 8),
        LEGACY_SSO("https://portal.example/clsso/%d", 9),
        BE_SSO(15),
        LTI_SSO("https://portal.example/ltisso/%d", 16),
        FOCUS_SSO("https://portal.example/focussso/%d", 17),
        MATH_XL("https://portal.example/pearson/mathxl/%d", 18),
        MATH_LAB("https://portal.example/pearson/mymathlab/%d", 19),
        CERTIFICATION("https://portal.example/custom/certification/%d", 20),
        ONE_ROSTER("https://portal.example/oneroster/%d", 21),
        PHONE_BOOK("https://portal.example/phonebook/%d", 22),
        ONE_ROSTER_LTI("https://portal.example/onerosterlti/%d", 23),
        ASSIGN_APP("https://portal.example/assignapplication/%d", 24),
        LTI_LAUNCH("https://portal.example/genericoneroster/ltilaunch/%d", 28),
        PEARSON_APP("https://portal.example/custom/pearsonapapp/%d", 29, 33),
        STUDENT_SSO("https://portal.example/custom/naviancestudentsso/%d", 34),
        ONE_ROSTER_MANAGE("https://portal.example/oneroster/manage/class/%d", 35),
        DELETE(-1),
        REMOVE(-2);

        private String url;
        private int[] types;

        AppType(int...types){
            this.types = types;
        }

        AppType(String url, int...types){
            this.url = url;
            this.types = types;
        }

        public String getUrl() {
            return url;
        }

        public int getType() {
            return types[0];
        }

        /**
         * Returns the first constant in declaration order that owns the code. When none does, an
         * id of 22 selects FILES and any other id selects NORMAL. Example: (7, 5) gives RDP, (99,
         * 22) gives FILES and (99, 5) gives NORMAL.
         */
        public static AppType getType(int type, long id) {
            for (AppType appType : AppType.values()) {
                if(appType.contains(type)){
                    return appType;
                }
            }
            return id == 22L ? FILES : NORMAL;
        }

        public boolean contains(int type) {
            boolean contains = false;
            for (int i : types) {
                if (i == type){
                    contains = true;
                    break;
                }
            }
            return contains;
        }
    }
}
