/*
 * Drives the window that createDatabase and createFrame build, the way a user would: each test
 * gets a fresh database and frame, types text into a parameter's DecimalField and fires its action
 * on the Swing event thread, clicks the manual check box or an Edit menu item, and then reads back
 * the number the field shows or the parameter's manual flag. A parameter's input is taken as the
 * panel's component at the label's index in LABELS, and each control inside it is found by
 * searching that component's tree for the first match of a type.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import rentevan.aero.ConicalShock;
import rentevan.js.ParamTools.AutoParam;
import rentevan.js.ParamTools.ParamDatabase;
import rentevan.swing.DecimalField;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The jobs of the window, typed into the program's own database and panel. Needs a display.
 */
class ConicalShockCalcTest
{

    private ParamDatabase pdb;
    private JFrame frame;


    /**
     * A new database and frame for every test, so values, manual flags and undo history never
     * carry over from one test to the next.
     */
    @BeforeEach
    void openWindow() throws Exception
    {
        pdb = ConicalShockCalc.createDatabase();
        frame = ConicalShockCalc.createFrame(pdb);
    }


    @AfterEach
    void closeWindow() throws Exception
    {
        // Disposed on the event thread, since Swing components belong to it.
        SwingUtilities.invokeAndWait(frame::dispose);
    }


    @Test
    void fillsThePanelInOrder() throws Exception
    {
        Container panel = (Container)frame.getContentPane().getComponent(0);
        // Eleven components, one for each label in LABELS.
        assertEquals(11, panel.getComponentCount());
        assertEquals(1.4, shown("γ"));
        assertTrue(manual("γ"));
        assertFalse(find(input("γ"), JCheckBox.class).isEnabled());
        assertNotNull(find(input("θs"), JComboBox.class));
        // Labels 4 to 10 are Mc through Tc/T0, which createDatabase gives a method and no
        // verifier, so they start automatic.
        for (String label : ConicalShockCalc.LABELS.subList(4, 11)) assertFalse(manual(label), label);
    }


    @Test
    void typingMachAndConeAngleGivesShockAngleAndSurfaceValues() throws Exception
    {
        type("M", "2");
        type("θc", "10");
        assertTrue(manual("M") && manual("θc"));
        // shown parses the field's text, so these exact comparisons match the displayed digits
        // rather than the full double.
        assertEquals(31.206, shown("θs"));
        assertEquals(1.834, shown("Mc"));
        assertEquals(1.293, shown("Pc/P0"));
        for (String label : ConicalShockCalc.LABELS) assertTrue(pdb.get(label).isDefined(), label);
    }


    @Test
    void uncheckingManualComputesTheConeAngleAndCheckingPinsIt() throws Exception
    {
        type("M", "3");
        type("θc", "10");
        type("θs", "25");
        click("θc");
        assertFalse(manual("θc"));
        assertEquals(14.676, shown("θc"));
        ConicalShock shock = new ConicalShock();
        // Reads the stored value with a tolerance, to check that Mc was recalculated from M = 3
        // and the typed θs of 25 degrees.
        assertEquals(shock.coneMach(3, Math.toRadians(25)), pdb.get("Mc").getValue(), 1e-9);

        // A second click pins θc again, so changing θs afterwards must leave it at 14.676.
        click("θc");
        type("θs", "26");
        assertTrue(manual("θc"));
        assertEquals(14.676, shown("θc"));
    }


    @Test
    void uncheckingManualComputesTheMachNumber() throws Exception
    {
        type("M", "2");
        type("θc", "10");
        type("θs", "31");
        click("M");
        assertEquals(2.013, shown("M"));
    }


    @Test
    void verifiersRejectOrClampTypedValues() throws Exception
    {
        // Each call returns the dialog's message: γ of 1 and subsonic M leave the parameter
        // undefined, while a negative θc is clamped to 0 and a θs of 100 to 90.
        assertTrue(typeAndCloseDialog("γ", "1").contains("> 1"));
        assertFalse(pdb.get("γ").isDefined());
        assertTrue(typeAndCloseDialog("M", "0.8").contains("supersonic"));
        assertFalse(pdb.get("M").isDefined());
        assertTrue(typeAndCloseDialog("θc", "-5").contains(">= 0"));
        assertEquals(0, shown("θc"));
        assertTrue(typeAndCloseDialog("θs", "100").contains("90 degrees"));
        assertEquals(90, shown("θs"));
    }


    @Test
    void emptyingAComputedFieldMakesItUndefinedAndManual() throws Exception
    {
        type("M", "2");
        type("θc", "10");
        type("θs", "");
        assertFalse(pdb.get("θs").isDefined());
        assertTrue(manual("θs"));
    }


    @Test
    void undoAndRedoRestoreValuesAndManualFlags() throws Exception
    {
        type("M", "2");
        type("θc", "10");
        type("M", "3");
        // Item 0 is Undo and item 1 is Redo, in the order createFrame adds them.
        menu(0);
        assertEquals(2, shown("M"));
        assertEquals(31.206, shown("θs"));
        menu(1);
        assertEquals(3, shown("M"));

        click("θc");
        menu(0);
        assertTrue(manual("θc"));
        assertEquals(10, shown("θc"));
        assertTrue(pdb.get("θs").isDefined());
    }


    @Test
    void choosingAnotherUnitConvertsOnlyThatValue() throws Exception
    {
        type("M", "2");
        type("θc", "10");
        JComboBox<?> units = find(input("θs"), JComboBox.class);
        // Index 1 of the angle units is radians, so 31.206 degrees shows as 0.545, and the other
        // fields keep their values.
        SwingUtilities.invokeAndWait(() -> units.setSelectedIndex(1));
        assertEquals(0.545, shown("θs"));
        assertEquals(10, shown("θc"));
        assertEquals(1.834, shown("Mc"));
        SwingUtilities.invokeAndWait(() -> units.setSelectedIndex(0));
        assertEquals(31.206, shown("θs"));
    }


    private Container input(String label)
    {
        Container panel = (Container)frame.getContentPane().getComponent(0);
        return (Container)panel.getComponent(ConicalShockCalc.LABELS.indexOf(label));
    }


    private static <T extends Component> T find(Container container, Class<T> type)
    {
        for (Component child : container.getComponents()) {
            if (type.isInstance(child)) return type.cast(child);
            // Depth-first, so the first match in component order wins.
            T found = (child instanceof Container) ? find((Container)child, type) : null;
            if (found != null) return found;
        }
        return null;
    }


    /** The number the field of the label shows. */
    private double shown(String label)
    {
        return find(input(label), DecimalField.class).getValue();
    }


    private boolean manual(String label)
    {
        return ((AutoParam<?>)pdb.get(label)).isManuallyInput();
    }


    private void enter(String label, String text)
    {
        DecimalField field = find(input(label), DecimalField.class);
        field.setText(text);
        // Fires the field's action listeners as pressing Enter would.
        field.postActionEvent();
    }


    private void type(String label, String text) throws Exception
    {
        // invokeAndWait makes the listeners finish before the test reads any value.
        SwingUtilities.invokeAndWait(() -> enter(label, text));
    }


    private void click(String label) throws Exception
    {
        SwingUtilities.invokeAndWait(() -> find(input(label), JCheckBox.class).doClick());
    }


    private void menu(int item) throws Exception
    {
        SwingUtilities.invokeAndWait(() -> frame.getJMenuBar().getMenu(0).getItem(item).doClick());
    }


    /** Types the text, presses OK on the dialog it brings up and returns the dialog's message. */
    private String typeAndCloseDialog(String label, String text) throws Exception
    {
        // invokeLater, because a modal dialog would block invokeAndWait; the loop then polls up to
        // 100 times, 100 ms apart, for a showing dialog.
        SwingUtilities.invokeLater(() -> enter(label, text));
        JDialog dialog = null;
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(100);
            for (Window window : Window.getWindows())
                if (window instanceof JDialog && window.isShowing()) dialog = (JDialog)window;
        }
        assertNotNull(dialog);
        JDialog shown = dialog;
        String message = find(shown, JOptionPane.class).getMessage().toString();
        SwingUtilities.invokeAndWait(() -> find(shown, JButton.class).doClick());
        // An empty task that waits until the events queued by closing the dialog have run.
        SwingUtilities.invokeAndWait(() -> { });
        return message;
    }

}
