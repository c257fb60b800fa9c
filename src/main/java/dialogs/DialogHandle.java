package dialogs;

/** A dialog shown by a screen, kept so the screen can close it when its views go away. */
public interface DialogHandle {
    void dismiss();
}
