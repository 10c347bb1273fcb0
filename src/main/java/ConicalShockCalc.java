import rentevan.js.ParamTools.AbstractParamMethod;
import rentevan.js.ParamTools.AutoParam;
import rentevan.js.ParamTools.ParamDBInputPanel;
import rentevan.js.ParamTools.ParamDatabase;
import rentevan.js.ParamTools.ParamVerifier;
import rentevan.swing.undo.ExtendedUndoManager;

import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.net.MalformedURLException;
import java.util.List;
import java.util.ResourceBundle;

import javax.measure.quantity.Angle;
import javax.measure.quantity.Dimensionless;
import javax.measure.quantity.Quantity;
import javax.measure.unit.NonSI;
import javax.measure.unit.Unit;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * The calculator for the supersonic flow past a cone. Given gamma and any two of the free-stream
 * Mach number, the cone half-angle and the shock angle, it calculates the third and the flow on
 * the cone's surface.
 */
public class ConicalShockCalc
{

    /** The labels of the parameters, in the order the window shows them. */
    public static final List<String> LABELS = List.of("M", "θc", "θs", "γ",
        "Mc", "PT/P", "Pc/P0", "ρT/ρ", "ρc/ρ0", "TT/T", "Tc/T0");

    /** The program's own strings and those of the parameter panel. */
    static final ResourceBundle RESOURCES = ResourceBundle.getBundle("ConicalShockCalc");

    /**
     * Generic arrays cannot be created directly, hence the raw array and the unchecked cast. Index
     * 0 is degrees and index 1 is radians, and the unit box lists them in this order.
     */
    @SuppressWarnings("unchecked")
    private static final Unit<Angle>[] ANGLE_UNITS = new Unit[] {NonSI.DEGREE_ANGLE, Angle.UNIT};


    /**
     * Start the program: show its window.
     *
     * @param  args  Not used.
     */
    public static void main(String[] args) throws MalformedURLException
    {
        // The window is built on this thread and is only made visible on the event thread.
        JFrame frame = createFrame(createDatabase());
        SwingUtilities.invokeLater(() -> frame.setVisible(true));
    }


    /**
     * Build the database of the program's parameters, each stored under its label and wired to
     * the method that calculates it and the verifier that checks a value typed in.
     *
     * @return  The parameters: gamma is 1.4 and manual, the others undefined and automatic.
     */
    public static ParamDatabase createDatabase()
    {
        ParamDatabase pdb = new ParamDatabase();
        // Each method takes the labels of its inputs, in the order its calc reads them. Given any
        // two of M, θc and θs, the third is calculated from them and γ.
        MachMethod mach = new MachMethod("θc", "θs", "γ");
        ThetaCMethod thetaC = new ThetaCMethod("M", "θs", "γ");
        ThetaSMethod thetaS = new ThetaSMethod("M", "θc", "γ");

        // The same object serves as the method and as the verifier of the value typed in.
        add(pdb, "M", "mach", Dimensionless.UNIT, mach, mach);
        add(pdb, "θc", "thetaC", NonSI.DEGREE_ANGLE, thetaC, thetaC).setAvailUnits(ANGLE_UNITS);
        add(pdb, "θs", "thetaS", NonSI.DEGREE_ANGLE, thetaS, thetaS).setAvailUnits(ANGLE_UNITS);
        // γ has no method, so it is manual only. Its starting value of 1.4 matches the default
        // gamma of ConicalShock.
        add(pdb, "γ", "gamma", Dimensionless.UNIT, null, new GammaVerifier()).setValue(1.4);
        // The surface values read M, θs and γ but never θc, so they are recalculated whenever θs
        // is set or calculated.
        add(pdb, "Mc", "mc", Dimensionless.UNIT, new McMethod("M", "θs", "γ"), null);
        add(pdb, "PT/P", "pt_p", Dimensionless.UNIT, new PT_PMethod("M", "θs", "γ"), null);
        add(pdb, "Pc/P0", "pc_p0", Dimensionless.UNIT, new Pc_P0Method("M", "θs", "γ"), null);
        add(pdb, "ρT/ρ", "rhoT_rho", Dimensionless.UNIT, new RhoT_RhoMethod("M", "θs", "γ"), null);
        add(pdb, "ρc/ρ0", "rhoc_rho0", Dimensionless.UNIT, new Rhoc_Rho0Method("M", "θs", "γ"), null);
        add(pdb, "TT/T", "tt_t", Dimensionless.UNIT, new TT_TMethod("M", "θs", "γ"), null);
        add(pdb, "Tc/T0", "tc_t0", Dimensionless.UNIT, new Tc_T0Method("M", "θs", "γ"), null);
        return pdb;
    }


    /** Add a parameter, described by the string of the given key, to the database. */
    private static <Q extends Quantity> AutoParam<Q> add(ParamDatabase pdb, String label, String key,
        Unit<Q> unit, AbstractParamMethod<Q> method, ParamVerifier verifier)
    {
        AutoParam<Q> param = new AutoParam<Q>(pdb, label, unit, RESOURCES.getString(key), method, verifier);
        // Methods find their inputs by this label, so it must match the labels given to the method
        // constructors and the entries of LABELS.
        pdb.put(label, param);
        return param;
    }


    /**
     * Build the program's window: the inputs of the parameters and an Edit menu to undo and redo.
     *
     * @param  pdb  The parameters to show.
     * @return  The window, not yet visible.
     */
    static JFrame createFrame(ParamDatabase pdb) throws MalformedURLException
    {
        ExtendedUndoManager undo = new ExtendedUndoManager();
        JFrame frame = new JFrame(RESOURCES.getString("title"));
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(new ParamDBInputPanel(pdb, LABELS, 4, RESOURCES, undo));

        JMenu editMenu = new JMenu(RESOURCES.getString("editMenu"));
        // UndoManager.undo throws when there is nothing to undo, so the call is guarded; the same
        // holds for redo below.
        editMenu.add(menuItem("undoItem", KeyEvent.VK_Z, e -> { if (undo.canUndo()) undo.undo(); }));
        editMenu.add(menuItem("redoItem", KeyEvent.VK_Y, e -> { if (undo.canRedo()) undo.redo(); }));
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(editMenu);
        frame.setJMenuBar(menuBar);
        // The window is sized to its contents before anyone shows it.
        frame.pack();
        return frame;
    }


    /** A menu item with the string of the given key and a Ctrl accelerator. */
    private static JMenuItem menuItem(String key, int keyCode, ActionListener action)
    {
        JMenuItem item = new JMenuItem(RESOURCES.getString(key));
        // These give Ctrl+Z and Ctrl+Y.
        item.setAccelerator(KeyStroke.getKeyStroke(keyCode, InputEvent.CTRL_DOWN_MASK));
        item.addActionListener(action);
        return item;
    }

}
