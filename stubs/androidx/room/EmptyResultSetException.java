// Stand-in for room-rxjava2's EmptyResultSetException (not served): the error a Room Single gets
// when its query finds no row (CostumeDao_Impl.getById/getPartsOwned).
package androidx.room;

public class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}
