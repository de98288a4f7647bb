package app.errors;

/** Why a stored entry was set aside. */
public enum ErrorKind {
    INVALID_PAYLOD
}
