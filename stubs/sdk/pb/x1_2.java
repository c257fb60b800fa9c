// Stand-in for a Google Play services measurement (Firebase Analytics) internal interface, which
// cannot be had here: a supplier of one phenotype flag value.
package pb;

public interface x1_2 {
    Object zza();
}
