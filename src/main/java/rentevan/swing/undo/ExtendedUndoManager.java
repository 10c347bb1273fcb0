package rentevan.swing.undo;

import javax.swing.undo.UndoManager;

/**
 * The undo manager of an application, which collects the undoable edits of its components.
 */
public class ExtendedUndoManager extends UndoManager
{

/**
 * UndoManager is serializable, so the id is fixed.
 */
private static final long	serialVersionUID = -1943268401953185473L;


}
