// Stand-in for the Parcelable type a Bundle lookup expects (compile only).
package parcel;

public class ParcelTarget {
}
