// Stand-in for CameraX CameraInfoInternal (minified f0.c0_2), as camera filters receive it.
package f0;

public interface c0_2 {
}
