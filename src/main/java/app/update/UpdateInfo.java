/*
 * Holds an update description: version code and name, changelog, download URL, expected SHA-256
 * and size in bytes. equals, hashCode and toString all cover these same six fields. Two instances
 * are equal exactly when every field matches, with null strings counting as equal to each other.
 */
package app.update;

import java.util.Objects;

public final class UpdateInfo extends b1.h {
    public final int versionCode;
    public final String versionName;
    public final String changelog;
    public final String downloadUrl;
    public final String sha256;
    public final long size;
    public UpdateInfo(int versionCode, String versionName, String changelog, String downloadUrl, String sha256, long size) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.changelog = changelog;
        this.downloadUrl = downloadUrl;
        this.sha256 = sha256;
        this.size = size;
    }
    @Override public boolean equals(Object o) {
        if (o instanceof UpdateInfo) {
            UpdateInfo updateInfo = (UpdateInfo) o;
            // Objects.equals handles a null string field on either side without throwing.
            if (this.versionCode == updateInfo.versionCode && this.size == updateInfo.size && Objects.equals(this.versionName, updateInfo.versionName) && Objects.equals(this.changelog, updateInfo.changelog) && Objects.equals(this.downloadUrl, updateInfo.downloadUrl) && Objects.equals(this.sha256, updateInfo.sha256)) {
                return true;
            }
            return false;
        }
        return false;
    }
    @Override public int hashCode() {
        // Folds the fields in a fixed order, multiplying by 31 before each addition. Example:
        // versionCode 1 with size 0 and all strings null gives 31, 961, 29791, 923521 and finally
        // 28629151.
        return Objects.hashCode(this.sha256) + ((Objects.hashCode(this.downloadUrl) + ((Objects.hashCode(this.changelog) + ((Objects.hashCode(this.versionName) + ((Long.hashCode(this.size) + (this.versionCode * 31)) * 31)) * 31)) * 31)) * 31);
    }
    @Override public String toString() {
        String[] str;
        Integer valueOf = Integer.valueOf(this.versionCode);
        Long valueOf2 = Long.valueOf(this.size);
        Object[] objArr = {valueOf, this.versionName, this.changelog, this.downloadUrl, this.sha256, valueOf2};
        // Each label is paired by position with objArr, so the labels and the array must list the
        // fields in the same order.
        String str2 = "a;b;c;d;e;f";
        if (str2.length() == 0) {
            str = new String[0];
        } else {
            str = str2.split(";");
        }
        StringBuilder sb = new StringBuilder();
        sb.append(UpdateInfo.class.getSimpleName());
        sb.append("[");
        for (int i = 0; i < str.length; i++) {
            sb.append(str[i]);
            sb.append("=");
            sb.append(objArr[i]);
            if (i != str.length - 1) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }
}
