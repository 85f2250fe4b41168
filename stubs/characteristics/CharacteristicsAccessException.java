// Stand-in for CameraX CameraAccessExceptionCompat (failure to read a camera's characteristics).
package characteristics;

public class CharacteristicsAccessException extends RuntimeException {
    public CharacteristicsAccessException(String message) {
        super(message);
    }
}
