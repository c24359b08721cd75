/*
 * Mirrors the state of a simulated CPU core in a window: register, flag, signal, bus and
 * controller values are shown as text, and whatever changed during the last micro-instruction is
 * drawn in red. registerListeners subscribes the component to the core's registers, signals, buses
 * and micro-instruction completion. The per-item callbacks rewrite text and collect touched
 * widgets in changetComponent. mInstructionComplete then compares buses and controller values with
 * the last* snapshots, recolors widgets and rotates the list into lastChangetComponent. Editable
 * fields send typed hexadecimal values back into the core on Enter, and one shared instance is
 * handed out by getDefault and findInstance.
 */
package cz.jalnovo.dop.nbmodule.dbg.ui;

import cz.jalnovo.dop.core.Bus;
import cz.jalnovo.dop.core.BusListener;
import cz.jalnovo.dop.core.Core;
import cz.jalnovo.dop.core.MInstructionComplete;
import cz.jalnovo.dop.core.Signal;
import cz.jalnovo.dop.core.SignalListener;
import cz.jalnovo.dop.core.registers.Register;
import cz.jalnovo.dop.core.registers.RegisterListener;
import cz.jalnovo.dop.nbmodule.Utils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.openide.awt.Mnemonics;
import org.openide.util.Exceptions;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Top component which displays some dopcore debug information.
 */
final public class DopDbgTopComponent extends TopComponent implements RegisterListener, SignalListener, BusListener,
        MInstructionComplete {

    /**
     * The single shared instance. It stays null until getDefault first runs, either directly or
     * through findInstance or deserialization via ResolvableHelper. From then on every one of
     * those paths returns this same object.
     */
    private static DopDbgTopComponent instance;
    /** Color of registers with changed value. */
    final static Color changeColor = new Color(255, 0, 0);
    /** Color of registers with changed state by user. */
    final static Color userChangeColor2 = new Color(96, 0, 0);
    /** Color of normal text. */
    final static Color normalColor = new Color(0, 0, 0);
    /** Color of components with changed value by user, but before redraw. */
    final static Color userChangeColor = new Color(0, 128, 0);
    /**
     * Window-system identifier of this component. preferredID returns it and findInstance searches
     * for it, so both stay in agreement only because they share this constant.
     */
    private static final String PREFERRED_ID = "DopDbgTopComponent"; // NOI18N
    /** Reference to the dopCore object - DOP CPU. */
    private Core dopCore;
    /** List of components with changed value. */
    private ArrayList<JComponent> changetComponent = new ArrayList<JComponent>();
    /** List of components with changed value in previous cpu step. */
    private ArrayList<JComponent> lastChangetComponent = new ArrayList<JComponent>();
    /** Value of bus in previous cpu step. */
    private int lastBusValue = -1;
    /** Value of controller register ACM in previous cpu step.*/
    private int lastACMValue = -1;
    /** Value of last controller register MA in previous cpu step.*/
    private int lastMAValue = -1;
    /** Value of last controller register SC in previous cpu step.*/
    private int lastSCValue = -1;
    /** Value of last controller register ANM in previous cpu step.*/
    private int lastANMValue = -1;
    /** Value of data memory bus in previous cpu step.*/
    private int lastDBValue = -1;
    /** Value of address bus in previous cpu step.*/
    private int lastABValue = -1;
    /** Value of register RBus bus in previous cpu step.*/
    private int lastRBusValue = -1;
    /** Value of register SBus bus in previous cpu step.*/
    private int lastSBusValue = -1;
    /** Value of register SUMBus bus in previous cpu step.*/
    private int lastSumBusValue = -1;
    /** Value of register OVERF in previous cpu step.*/
    private boolean lastOverfState;

    /**
     * Creates new form DopDbgTopComponent
     */
    private DopDbgTopComponent() {
        // Every widget is built before anything else. registerListeners and all the change
        // callbacks write straight into these fields, so they must exist before a core is
        // attached. The constructor is private, so instances come only from getDefault.
        initComponents();
        // Title and tooltip are looked up by key in this package's resource bundle, so the visible
        // texts are changed there rather than in code.
        setName(NbBundle.getMessage(DopDbgTopComponent.class, "CTL_DopDbgTopComponent"));
        setToolTipText(NbBundle.getMessage(DopDbgTopComponent.class, "HINT_DopDbgTopComponent"));
    }

    /**
     * Register this component as dopCore listener.
     * @param dopCore Reference to the dopCore object - DOP CPU.
     */
    public void registerListeners(Core dopCore) {

        // The core is stored first because registerChangePerformed, called in the loop below,
        // reads the DOH and DOL values through it when one of those names comes by.
        // mInstructionComplete and the user-edit handler read it later as well. Until this method
        // runs the field is null, so any of those callbacks would then end in a
        // NullPointerException.
        this.dopCore = dopCore;
        // The four memory-interface registers are subscribed here, but their current values are
        // not pushed into the display. Their fields keep the initial bundle text until the first
        // change notification arrives, unless the register list below also contains them.
        dopCore.getMemoryInterface().getDIL().addChangeListener(this);
        dopCore.getMemoryInterface().getDIH().addChangeListener(this);
        dopCore.getMemoryInterface().getDOL().addChangeListener(this);
        dopCore.getMemoryInterface().getDOH().addChangeListener(this);
        try {
            // Each core register is subscribed and at once fed its current value through
            // registerChangePerformed, so the fields show real values immediately. This also
            // queues those fields in changetComponent, so the first mInstructionComplete paints
            // them red. An exception from getRegisters or from one of these calls is logged at
            // SEVERE level and ends the loop early. The method then continues with the W register.
            ArrayList<Register> registers = dopCore.getRegisters();
            for (int i = 0; i < registers.size(); i++) {
                registers.get(i).addChangeListener(this);
                registerChangePerformed(registers.get(i), registers.get(i).getValue());
            }
        } catch (Exception ex) {
            Logger.getLogger(DopDbgTopComponent.class.getName()).log(Level.SEVERE, null, ex);
        }
        // W sits in the ALU rather than in the register list, so it is subscribed on its own. No
        // initial value is pushed for it, so its field shows a value only after W first changes.
        dopCore.getAlu().getWRegister().addChangeListener(this);
        try {
            // Signals are looked up by name. If any lookup or subscription throws, the stack trace
            // is printed and the signals after it in this block stay unsubscribed. The bus
            // subscriptions below still run.
            Signal clk = dopCore.getSignal("CLK");
            clk.addSignalListener(this);
            dopCore.getSignal("CIN").addSignalListener(this);
            dopCore.getSignal("ENW").addSignalListener(this);
            dopCore.getSignal("CZM").addSignalListener(this);
            dopCore.getSignal("AF").addSignalListener(this);
            dopCore.getSignal("ZF").addSignalListener(this);
            dopCore.getSignal("SF").addSignalListener(this);
            dopCore.getSignal("IF").addSignalListener(this);
            dopCore.getSignal("OVF").addSignalListener(this);
            dopCore.getSignal("CF").addSignalListener(this);

        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }

        // Bus listeners only refresh text in busChangePerformed. Whether a bus is highlighted is
        // decided later, in mInstructionComplete, against the last* snapshots. The completion
        // listener added at the end is what drives all recoloring.
        dopCore.bus.addBusListener(this);
        dopCore.ab_bus.addBusListener(this);
        dopCore.db_bus.addBusListener(this);
        dopCore.getAlu().getRBus().addBusListener(this);
        dopCore.getAlu().getSBus().addBusListener(this);
        dopCore.getAlu().getSumBus().addBusListener(this);
        dopCore.addMInstructionCompleteListener(this);
    }

    /**
     * Register change of register value. On change GUI will be updated
     * (value and color of register text field).
     * @param register Changed registers.
     * @param value New value of register.
     */
    public void registerChangePerformed(Register register, int value) {

        // Registers are matched by name. Each match writes the value in hexadecimal, with width 2
        // for IR, L, DIL and DIH and width 4 for the rest. It then queues the field in
        // changetComponent, so the field turns red at the next mInstructionComplete. A name that
        // matches no branch changes nothing. The value is shown and highlighted even when it
        // equals what the field already displays.
        if (register.getName().equals("IR")) {
            irRegTextField.setText(Utils.intToHex(value, 2));
            changetComponent.add(irRegTextField);
        }
        if (register.getName().equals("L")) {
            lRegTextField.setText(Utils.intToHex(value, 2));
            changetComponent.add(lRegTextField);
        }
        if (register.getName().equals("SP")) {
            spRegTextField.setText(Utils.intToHex(value, 4));
            changetComponent.add(spRegTextField);
        }
        if (register.getName().equals("S")) {
            sRegTextField.setText(Utils.intToHex(value, 4));
            changetComponent.add(sRegTextField);
        }
        if (register.getName().equals("D")) {
            dRegTextField.setText(Utils.intToHex(value, 4));
            changetComponent.add(dRegTextField);
        }
        if (register.getName().equals("PC")) {
            pcRegTextField.setText(Utils.intToHex(value, 4));
            changetComponent.add(pcRegTextField);
        }
        if (register.getName().equals("T")) {
            tRegTextField.setText(Utils.intToHex(value, 4));
            changetComponent.add(tRegTextField);
        }
        if (register.getName().equals("U")) {
            uRegTextField.setText(Utils.intToHex(value, 4));
            changetComponent.add(uRegTextField);
        }
        // DIL and DIH reach this method through the listeners added on the memory interface in
        // registerListeners. Their fields use width 2, the same width limit that
        // userChangeRegisterActionPerformed enforces when the user edits them.
        if (register.getName().equals("DIL")) {
            dilRegTextField.setText(Utils.intToHex(value, 2));
            changetComponent.add(dilRegTextField);
        }
        if (register.getName().equals("DIH")) {
            dihRegTextField.setText(Utils.intToHex(value, 2));
            changetComponent.add(dihRegTextField);
        }
        // DOL and DOH share one 16-bit field. Either change rebuilds the whole field from both
        // current halves read through the core and ignores value. With DOH = 0x12 and DOL = 0x34
        // the field shows 0x12 << 8 | 0x34 = 0x1234. If only DOL changes to 0x56, the field
        // becomes 0x1256. This branch is why dopCore must be set before these registers report
        // changes.
        if (register.getName().equals("DOL") || register.getName().equals("DOH")) {
            doRegTextField.setText(Utils.intToHex(dopCore.getMemoryInterface().getDOH().getValue() << 8 | dopCore.getMemoryInterface().getDOL().getValue(), 4));
            changetComponent.add(doRegTextField);
        }
        // W comes from the ALU's own register, subscribed separately in registerListeners, and is
        // shown with width 4 like the 16-bit registers.
        if (register.getName().equals("W")) {
            wRegTextField.setText(Utils.intToHex(value, 4));
            changetComponent.add(wRegTextField);
        }
    }

    /**
     * Register change of signal. On change GUI will be updated (value of
     * according label).
     * @param signal Changed signal.
     * @param active Signal active (or not).
     */
    public void signalChangePerformed(Signal signal, boolean active) {

        // clock if
        if (signal.getName().equals("CLK")) {

            if (!active) {

            }
        }

        // AF flag if
        if (signal.getName().equals("AF")) {

            // Every notification for a flag queues its label for red highlighting, whether or not
            // the level actually differs from the previous one. The label text is "1" for active
            // and "0" for inactive. The same pattern repeats for each signal below, so a new
            // signal needs its own branch here and a subscription in registerListeners.
            changetComponent.add(afLabel);
            if (active) {
                afLabel.setText("1");
            } else {
                afLabel.setText("0");
            }
        }
        // ZF, SF, IF, OVF and CF follow AF exactly. Their labels sit in the flags panel next to
        // the names, on the rows laid out in initComponents.
        if (signal.getName().equals("ZF")) {

            changetComponent.add(zfLabel);
            if (active) {
                zfLabel.setText("1");
            } else {
                zfLabel.setText("0");
            }
        }
        if (signal.getName().equals("SF")) {

            changetComponent.add(sfLabel);
            if (active) {
                sfLabel.setText("1");
            } else {
                sfLabel.setText("0");
            }
        }
        if (signal.getName().equals("IF")) {

            changetComponent.add(ifLabel);
            if (active) {
                ifLabel.setText("1");
            } else {
                ifLabel.setText("0");
            }
        }
        // The OVF label is separate from the OVERF label in the ALU panel. OVF arrives here
        // through a signal listener, while OVERF is read directly from the ALU in
        // mInstructionComplete.
        if (signal.getName().equals("OVF")) {

            changetComponent.add(ovfLabel);
            if (active) {
                ovfLabel.setText("1");
            } else {
                ovfLabel.setText("0");
            }
        }
        if (signal.getName().equals("CF")) {

            changetComponent.add(cfLabel);
            if (active) {
                cfLabel.setText("1");
            } else {
                cfLabel.setText("0");
            }
        }
        // CIN, ENW and CZM use the same "1"/"0" rule, but their labels sit in the ALU panel beside
        // the bus fields rather than in the flags panel.
        if (signal.getName().equals("CIN")) {

            changetComponent.add(cinSignalLabel);
            if (active) {
                cinSignalLabel.setText("1");
            } else {
                cinSignalLabel.setText("0");
            }
        }
        if (signal.getName().equals("ENW")) {

            changetComponent.add(enwSignalLabel);
            if (active) {
                enwSignalLabel.setText("1");
            } else {
                enwSignalLabel.setText("0");
            }
        }
        if (signal.getName().equals("CZM")) {

            changetComponent.add(czmSignalLabel);
            if (active) {
                czmSignalLabel.setText("1");
            } else {
                czmSignalLabel.setText("0");
            }
        }

    }

    /**
     * Update GUI after microoperation change value and color of register text
     * fields.
     */
    public void mInstructionComplete() {

        // update controller gui
        acmTextField.setText(Utils.intToHex(dopCore.getController().getACM(), 3));
        // MA, SC and ANM are queued on every step, and queued again below when their value differs
        // from the snapshot. ACM is queued only in that comparison, so ACM turns red only when it
        // changes, while the other three turn red on every step. Duplicate entries do no harm,
        // because painting a widget red twice gives the same result. ACM, MA and ANM use width 3
        // and SC uses width 2.
        maTextField.setText(Utils.intToHex(dopCore.getController().getMA(), 3));
        changetComponent.add(maTextField);
        scTextField.setText(Utils.intToHex(dopCore.getController().getSC(), 2));
        changetComponent.add(scTextField);
        anmTextField.setText(Utils.intToHex(dopCore.getController().getANM(), 3));
        changetComponent.add(anmTextField);
        // The source line is shown in decimal, unlike the hex fields around it; with no microprogram
        // loaded there is none.
        if (dopCore.getController().getActualInstruction() != null)
            fileLineTextField.setText(String.valueOf(dopCore.getController().getActualInstruction().getSrcLine()));
        // The source-line field is queued on every step, even when there is no current instruction
        // and its text was left unchanged.
        changetComponent.add(fileLineTextField);

        // update bus GUI
        if (lastBusValue != dopCore.bus.getValue()) {
            // busChangePerformed has already written the text, so only the highlight is decided
            // here. Each last* int snapshot starts at -1, so on the first step any non-negative
            // value differs and the widget is marked. After that a bus is red only on steps where
            // its value moved. For example, BUS = 0x0010 on two steps in a row is red after the
            // first step and black after the second.
            changetComponent.add(busLabel);
            lastBusValue = dopCore.bus.getValue();
        }

        if (lastABValue != dopCore.ab_bus.getValue()) {
            changetComponent.add(abLabel);
            lastABValue = dopCore.ab_bus.getValue();
        }
        if (lastDBValue != dopCore.db_bus.getValue()) {
            changetComponent.add(dbLabel);
            lastDBValue = dopCore.db_bus.getValue();
        }

        // update controller gui
        if (lastACMValue != dopCore.getController().getACM()) {
            // Controller snapshots follow the same rule and are updated only when the value
            // differs. They therefore always hold the value seen at the previous step, ready for
            // the next comparison.
            changetComponent.add(acmTextField);
            lastACMValue = dopCore.getController().getACM();
        }
        if (lastMAValue != dopCore.getController().getMA()) {
            changetComponent.add(maTextField);
            lastMAValue = dopCore.getController().getMA();
        }
        if (lastSCValue != dopCore.getController().getSC()) {
            changetComponent.add(scTextField);
            lastSCValue = dopCore.getController().getSC();
        }
        if (lastANMValue != dopCore.getController().getANM()) {
            changetComponent.add(anmTextField);
            lastANMValue = dopCore.getController().getANM();
        }

        // update alu gui
        if (lastRBusValue != dopCore.getAlu().getRBus().getValue()) {
            // The ALU buses R, S and SUM follow the same snapshot rule. Their text fields are
            // filled by busChangePerformed and only highlighted here.
            changetComponent.add(rBusTextField);
            lastRBusValue = dopCore.getAlu().getRBus().getValue();
        }
        if (lastSBusValue != dopCore.getAlu().getSBus().getValue()) {
            changetComponent.add(sBusTextField);
            lastSBusValue = dopCore.getAlu().getSBus().getValue();
        }
        if (lastSumBusValue != dopCore.getAlu().getSumBus().getValue()) {
            changetComponent.add(sumBusTextField);
            lastSumBusValue = dopCore.getAlu().getSumBus().getValue();
        }
        
        // OVERF is not subscribed as a signal, so it is read directly from the ALU here. Its label
        // is rewritten and queued only when the state differs from the snapshot. Because
        // lastOverfState starts false, an OVERF that is inactive from the start leaves the label
        // with its bundle text until the first time it becomes active.
        if(lastOverfState != dopCore.getAlu().getOverf().isActive()) {
        	changetComponent.add(overfSignalLabel);
            lastOverfState = dopCore.getAlu().getOverf().isActive();
            if (lastOverfState) {
                overfSignalLabel.setText("1");
            } else {
                overfSignalLabel.setText("0");
            }
        }

        // change color of components by their state
        for (int i = 0; i < lastChangetComponent.size(); i++) {
            // Widgets highlighted in the previous step are first reset to black, and only then are
            // the current ones painted red. A widget changed in both steps therefore ends up red.
            // Doing it in the reverse order would turn such a widget black even though it just
            // changed.
            lastChangetComponent.get(i).setForeground(normalColor);
        }
        for (int i = 0; i < changetComponent.size(); i++) {
            changetComponent.get(i).setForeground(changeColor);
        }
        // A clone is needed because changetComponent is cleared on the next line and refilled by
        // the callbacks. Keeping a reference to the same list would empty the previous-step set
        // too. The copy is shallow, so both lists hold the same widget objects. Entries removed
        // from lastChangetComponent by userTypeRegisterValue are therefore skipped by the next
        // black reset.
        lastChangetComponent = (ArrayList<JComponent>) changetComponent.clone();
        changetComponent.clear();
    }

    /**
     * Register change of the value of bus. GUI is updated (text of the
     * according label or text field).
     * @param bus Changed bus.
     * @param value New value of bus.
     */
    public void busChangePerformed(Bus bus, int value) {

        // Buses are matched by name. BUS and AB are shown as "0x" plus width 4, DB as "0x" plus
        // width 2, and R, S and SUM in text fields without a prefix at width 4. The value
        // parameter is unused and the text comes from bus.getValue(). Nothing is queued here. Bus
        // names are checked separately from register names, so bus "S" and register "S" update
        // different widgets.
        if (bus.getName().equals("BUS")) {
            busLabel.setText("0x" + Utils.intToHex(bus.getValue(), 4));
        }
        if (bus.getName().equals("AB")) {
            abLabel.setText("0x" + Utils.intToHex(bus.getValue(), 4));
        }
        if (bus.getName().equals("DB")) {
            dbLabel.setText("0x" + Utils.intToHex(bus.getValue(), 2));
        }
        //alu buses
        if (bus.getName().equals("R")) {
            rBusTextField.setText(Utils.intToHex(bus.getValue(), 4));
        }
        if (bus.getName().equals("S")) {
            sBusTextField.setText(Utils.intToHex(bus.getValue(), 4));
        }
        if (bus.getName().equals("SUM")) {
            sumBusTextField.setText(Utils.intToHex(bus.getValue(), 4));
        }
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // All widgets are instantiated first. The blocks that follow configure them panel by panel
        // (flags, registers, buses, controller, ALU), and the final block arranges the five panels
        // inside this component.
        jPanel5 = new JPanel();
        jLabel29 = new JLabel();
        jLabel30 = new JLabel();
        jLabel31 = new JLabel();
        jLabel32 = new JLabel();
        jLabel33 = new JLabel();
        jLabel34 = new JLabel();
        ovfLabel = new JLabel();
        zfLabel = new JLabel();
        sfLabel = new JLabel();
        cfLabel = new JLabel();
        ifLabel = new JLabel();
        afLabel = new JLabel();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        pcRegTextField = new JTextField();
        spRegTextField = new JTextField();
        sRegTextField = new JTextField();
        dRegTextField = new JTextField();
        uRegTextField = new JTextField();
        tRegTextField = new JTextField();
        jLabel8 = new JLabel();
        lRegTextField = new JTextField();
        jLabel11 = new JLabel();
        jLabel12 = new JLabel();
        doRegTextField = new JTextField();
        dilRegTextField = new JTextField();
        dihRegTextField = new JTextField();
        jLabel22 = new JLabel();
        jPanel2 = new JPanel();
        jLabel18 = new JLabel();
        jLabel19 = new JLabel();
        jLabel20 = new JLabel();
        busLabel = new JLabel();
        dbLabel = new JLabel();
        abLabel = new JLabel();
        jPanel3 = new JPanel();
        jLabel13 = new JLabel();
        jLabel14 = new JLabel();
        jLabel15 = new JLabel();
        irRegTextField = new JTextField();
        acmTextField = new JTextField();
        maTextField = new JTextField();
        jLabel16 = new JLabel();
        jLabel17 = new JLabel();
        scTextField = new JTextField();
        fileLineTextField = new JTextField();
        jLabel21 = new JLabel();
        anmTextField = new JTextField();
        jPanel4 = new JPanel();
        wRegTextField = new JTextField();
        jLabel5 = new JLabel();
        jLabel10 = new JLabel();
        jLabel23 = new JLabel();
        jLabel24 = new JLabel();
        sBusTextField = new JTextField();
        rBusTextField = new JTextField();
        sumBusTextField = new JTextField();
        jLabel25 = new JLabel();
        jLabel26 = new JLabel();
        jLabel27 = new JLabel();
        jLabel28 = new JLabel();
        overfSignalLabel = new JLabel();
        enwSignalLabel = new JLabel();
        czmSignalLabel = new JLabel();
        cinSignalLabel = new JLabel();

        // Flags panel: six name labels and six value labels, all texts taken from the bundle. The
        // value labels are the ones that signalChangePerformed rewrites to "1" or "0".
        jPanel5.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.jPanel5.border.title"))); // NOI18N

        // Mnemonics.setLocalizedText treats an '&' in the bundle text as a mnemonic marker instead
        // of displaying it. Every static label in this method is set this way.
        Mnemonics.setLocalizedText(jLabel29, NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.jLabel29.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabel30, NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.jLabel30.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabel31, NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.jLabel31.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabel32, NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.jLabel32.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabel33, NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.jLabel33.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabel34, NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.jLabel34.text")); // NOI18N

        Mnemonics.setLocalizedText(ovfLabel, NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.ovfLabel.text")); // NOI18N

        Mnemonics.setLocalizedText(zfLabel, NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.zfLabel.text")); // NOI18N

        Mnemonics.setLocalizedText(sfLabel, NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.sfLabel.text")); // NOI18N

        Mnemonics.setLocalizedText(cfLabel, NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.cfLabel.text")); // NOI18N

        Mnemonics.setLocalizedText(ifLabel, NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.ifLabel.text")); // NOI18N

        Mnemonics.setLocalizedText(afLabel, NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.afLabel.text")); // NOI18N

        // Horizontally the flags panel has a names column and, 18 px further right, a values
        // column. All nested parallel groups align to the leading edge, so their nesting does not
        // move anything. sfLabel may stretch up to Short.MAX_VALUE.
        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel31)
                    .addComponent(jLabel30)
                    .addGroup(jPanel5Layout.createSequentialGroup()
                        .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel34)
                            .addComponent(jLabel29)
                            .addComponent(jLabel32)
                            .addComponent(jLabel33))
                        .addGap(18, 18, 18)
                        .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(cfLabel)
                            .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(afLabel)
                                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(ifLabel)
                                    .addComponent(ovfLabel)
                                    .addComponent(sfLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(zfLabel))))))
                .addContainerGap(40, GroupLayout.PREFERRED_SIZE))
        );
        // Vertically each name shares a baseline with its value, in the order AF, ZF, SF, IF, OVF,
        // CF. The gap at the bottom prefers 26 px and can grow to fill extra height.
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel29)
                    .addComponent(afLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel30)
                    .addComponent(zfLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel31)
                    .addComponent(sfLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel32)
                    .addComponent(ifLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel34)
                    .addComponent(ovfLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel33)
                    .addComponent(cfLabel))
                .addContainerGap(26, Short.MAX_VALUE))
        );

        // Register panel. Each editable field gets its bundle text, a minimum size of 36 by 19
        // pixels, an Enter action that commits the value to the core, and a key listener that
        // marks the field as being edited.
        jPanel1.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.jPanel1.border.title"))); // NOI18N

        Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.jLabel1.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabel2, NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.jLabel2.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabel3, NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.jLabel3.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabel4, NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.jLabel4.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabel6, NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.jLabel6.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabel7, NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.jLabel7.text")); // NOI18N

        pcRegTextField.setText(NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.pcRegTextField.text")); // NOI18N
        pcRegTextField.setMinimumSize(new Dimension(36, 19));
        // A JTextField's ActionListener fires when Enter is pressed in it. That is the only moment
        // a typed value is parsed and written to the core.
        pcRegTextField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                DopDbgTopComponent.this.userChangeRegisterActionPerformed(evt);
            }
        });
        // keyTyped runs for each typed character and turns the field green. It also detaches the
        // field from the previous-step list, so the next step does not reset it to black while the
        // user is typing.
        pcRegTextField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent evt) {
                DopDbgTopComponent.this.userTypeRegisterValue(evt);
            }
        });

        // SP, S, D, U and T are wired exactly like PC. The shared handlers tell the fields apart
        // by comparing the event source with each field.
        spRegTextField.setText(NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.spRegTextField.text")); // NOI18N
        spRegTextField.setMinimumSize(new Dimension(36, 19));
        spRegTextField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                DopDbgTopComponent.this.userChangeRegisterActionPerformed(evt);
            }
        });
        spRegTextField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent evt) {
                DopDbgTopComponent.this.userTypeRegisterValue(evt);
            }
        });

        sRegTextField.setText(NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.sRegTextField.text")); // NOI18N
        sRegTextField.setMinimumSize(new Dimension(36, 19));
        sRegTextField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                DopDbgTopComponent.this.userChangeRegisterActionPerformed(evt);
            }
        });
        sRegTextField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent evt) {
                DopDbgTopComponent.this.userTypeRegisterValue(evt);
            }
        });

        dRegTextField.setText(NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.dRegTextField.text")); // NOI18N
        dRegTextField.setMinimumSize(new Dimension(36, 19));
        dRegTextField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                DopDbgTopComponent.this.userChangeRegisterActionPerformed(evt);
            }
        });
        dRegTextField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent evt) {
                DopDbgTopComponent.this.userTypeRegisterValue(evt);
            }
        });

        uRegTextField.setText(NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.uRegTextField.text")); // NOI18N
        uRegTextField.setMinimumSize(new Dimension(36, 19));
        uRegTextField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                DopDbgTopComponent.this.userChangeRegisterActionPerformed(evt);
            }
        });
        uRegTextField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent evt) {
                DopDbgTopComponent.this.userTypeRegisterValue(evt);
            }
        });

        tRegTextField.setText(NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.tRegTextField.text")); // NOI18N
        tRegTextField.setMinimumSize(new Dimension(36, 19));
        tRegTextField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                DopDbgTopComponent.this.userChangeRegisterActionPerformed(evt);
            }
        });
        tRegTextField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent evt) {
                DopDbgTopComponent.this.userTypeRegisterValue(evt);
            }
        });

        Mnemonics.setLocalizedText(jLabel8, NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.jLabel8.text")); // NOI18N

        // L shares the PC row in the layout, and like IR it is limited to 0xFF when edited.
        lRegTextField.setText(NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.lRegTextField.text")); // NOI18N
        lRegTextField.setMinimumSize(new Dimension(36, 19));
        lRegTextField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                DopDbgTopComponent.this.userChangeRegisterActionPerformed(evt);
            }
        });
        lRegTextField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent evt) {
                DopDbgTopComponent.this.userTypeRegisterValue(evt);
            }
        });

        Mnemonics.setLocalizedText(jLabel11, NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.jLabel11.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabel12, NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.jLabel12.text")); // NOI18N

        // DO shows DOH and DOL combined. On commit, userChangeRegisterActionPerformed splits the
        // typed value into its two bytes.
        doRegTextField.setText(NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.doRegTextField.text")); // NOI18N
        doRegTextField.setMinimumSize(new Dimension(36, 19));
        doRegTextField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                DopDbgTopComponent.this.userChangeRegisterActionPerformed(evt);
            }
        });
        doRegTextField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent evt) {
                DopDbgTopComponent.this.userTypeRegisterValue(evt);
            }
        });

        // DIL and DIH are 8-bit fields. A typed value above 0xFF is refused before any write.
        dilRegTextField.setText(NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.dilRegTextField.text")); // NOI18N
        dilRegTextField.setMinimumSize(new Dimension(36, 19));
        dilRegTextField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                DopDbgTopComponent.this.userChangeRegisterActionPerformed(evt);
            }
        });
        dilRegTextField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent evt) {
                DopDbgTopComponent.this.userTypeRegisterValue(evt);
            }
        });

        dihRegTextField.setText(NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.dihRegTextField.text")); // NOI18N
        dihRegTextField.setMinimumSize(new Dimension(36, 19));
        dihRegTextField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                DopDbgTopComponent.this.userChangeRegisterActionPerformed(evt);
            }
        });
        dihRegTextField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent evt) {
                DopDbgTopComponent.this.userTypeRegisterValue(evt);
            }
        });

        Mnemonics.setLocalizedText(jLabel22, NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.jLabel22.text")); // NOI18N

        // Register layout: a labels column, a 24 px gap, then fields fixed at 36 px wide. The PC
        // row also carries the L label and field, and the D, U and T rows carry labels followed by
        // the DO, DIL and DIH fields in a third column.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3)
                    .addComponent(jLabel4)
                    .addComponent(jLabel6)
                    .addComponent(jLabel7))
                .addGap(24, 24, 24)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(sRegTextField, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE)
                    .addComponent(spRegTextField, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(pcRegTextField, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jLabel8)
                        .addGap(12, 12, 12)
                        .addComponent(lRegTextField, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(dRegTextField, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jLabel22))
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(uRegTextField, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jLabel11))
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(tRegTextField, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jLabel12)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(dihRegTextField, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE)
                            .addComponent(dilRegTextField, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE)
                            .addComponent(doRegTextField, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap())
        );
        // Vertically each row shares a baseline across its label and fields. The T row is grouped
        // with jLabel7 through a leading-aligned group. The bottom gap prefers 89 px and can grow.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(pcRegTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8)
                    .addComponent(lRegTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(spRegTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(sRegTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(dRegTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel22)
                    .addComponent(doRegTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(uRegTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel11)
                    .addComponent(dilRegTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(tRegTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel12)
                        .addComponent(dihRegTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jLabel7))
                .addContainerGap(89, Short.MAX_VALUE))
        );

        // Bus panel: three name labels each followed by a value label. busChangePerformed writes
        // the values with a "0x" prefix, and mInstructionComplete colors them.
        jPanel2.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.jPanel2.border.title"))); // NOI18N

        Mnemonics.setLocalizedText(jLabel18, NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.jLabel18.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabel19, NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.jLabel19.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabel20, NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.jLabel20.text")); // NOI18N

        // busLabel is set explicitly to the same black as normalColor. The other labels keep the
        // default foreground until they are first recolored.
        busLabel.setForeground(new Color(0, 0, 0));
        Mnemonics.setLocalizedText(busLabel, NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.busLabel.text")); // NOI18N

        Mnemonics.setLocalizedText(dbLabel, NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.dbLabel.text")); // NOI18N

        Mnemonics.setLocalizedText(abLabel, NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.abLabel.text")); // NOI18N

        // Each name is followed by its value: a preferred unrelated gap for BUS and a fixed 18 px
        // gap for DB and AB. The right container gap absorbs any extra width.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(jLabel18)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(busLabel))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(jLabel19)
                        .addGap(18, 18, 18)
                        .addComponent(dbLabel))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(jLabel20)
                        .addGap(18, 18, 18)
                        .addComponent(abLabel)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel18)
                    .addComponent(busLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel19)
                    .addComponent(dbLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel20)
                    .addComponent(abLabel)))
        );

        // The controller panel title is a literal string rather than a bundle key, so unlike the
        // other panel titles it cannot be changed through the resource bundle.
        jPanel3.setBorder(BorderFactory.createTitledBorder("Controller"));

        Mnemonics.setLocalizedText(jLabel13, NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.jLabel13.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabel14, NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.jLabel14.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabel15, NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.jLabel15.text")); // NOI18N

        // IR is the only editable field in the controller panel. It uses the same commit and edit
        // handlers as the register fields and accepts at most 0xFF.
        irRegTextField.setText(NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.irRegTextField.text")); // NOI18N
        irRegTextField.setMinimumSize(new Dimension(36, 19));
        irRegTextField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                DopDbgTopComponent.this.userChangeRegisterActionPerformed(evt);
            }
        });
        irRegTextField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent evt) {
                DopDbgTopComponent.this.userTypeRegisterValue(evt);
            }
        });

        // ACM, MA, SC, the source line and ANM are read-only and have no listeners. Their text is
        // written only by mInstructionComplete after each micro-instruction.
        acmTextField.setEditable(false);
        acmTextField.setText(NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.acmTextField.text")); // NOI18N
        acmTextField.setMinimumSize(new Dimension(36, 19));

        maTextField.setEditable(false);
        maTextField.setText(NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.maTextField.text")); // NOI18N
        maTextField.setMinimumSize(new Dimension(36, 19));

        Mnemonics.setLocalizedText(jLabel16, NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.jLabel16.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabel17, NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.jLabel17.text")); // NOI18N

        scTextField.setEditable(false);
        scTextField.setText(NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.scTextField.text")); // NOI18N
        scTextField.setMinimumSize(new Dimension(36, 19));

        fileLineTextField.setEditable(false);
        fileLineTextField.setText(NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.fileLineTextField.text")); // NOI18N
        fileLineTextField.setMinimumSize(new Dimension(36, 19));

        Mnemonics.setLocalizedText(jLabel21, NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.jLabel21.text")); // NOI18N

        anmTextField.setEditable(false);
        anmTextField.setText(NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.anmTextField.text")); // NOI18N
        anmTextField.setMinimumSize(new Dimension(36, 19));

        // Horizontally the IR and line fields sit beside the first label column, with ACM below
        // them. A second label column follows, then the MA, SC and ANM fields at 36 px. The right
        // gap prefers 21 px and can grow.
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel17)
                            .addComponent(jLabel13))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(irRegTextField, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE)
                            .addComponent(fileLineTextField, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(jLabel15)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(acmTextField, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel14)
                    .addComponent(jLabel16)
                    .addComponent(jLabel21))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(anmTextField, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE)
                    .addComponent(scTextField, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE)
                    .addComponent(maTextField, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(21, Short.MAX_VALUE))
        );
        // Vertically the rows are IR with MA, the source line with SC, and ACM with ANM. The SC
        // row is offset by a related gap inside its own sequential group.
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel13)
                    .addComponent(irRegTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel14)
                    .addComponent(maTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel17)
                        .addComponent(fileLineTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel16)
                            .addComponent(scTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel15)
                    .addComponent(acmTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel21)
                    .addComponent(anmTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(26, Short.MAX_VALUE))
        );

        // ALU panel: the editable W field, read-only S, R and SUM bus fields, four static labels,
        // and the ENW, CZM, CIN and OVERF value labels.
        jPanel4.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.jPanel4.border.title"))); // NOI18N

        // W accepts up to 0xFFFF. On commit it is written through the ALU's W register rather than
        // looked up by name.
        wRegTextField.setText(NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.wRegTextField.text")); // NOI18N
        wRegTextField.setMinimumSize(new Dimension(36, 19));
        wRegTextField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                DopDbgTopComponent.this.userChangeRegisterActionPerformed(evt);
            }
        });
        wRegTextField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent evt) {
                DopDbgTopComponent.this.userTypeRegisterValue(evt);
            }
        });

        Mnemonics.setLocalizedText(jLabel5, NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.jLabel5.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabel10, NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.jLabel10.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabel23, NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.jLabel23.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabel24, NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.jLabel24.text")); // NOI18N

        // The S, R and SUM bus fields cannot be edited. busChangePerformed fills them and
        // mInstructionComplete highlights them.
        sBusTextField.setEditable(false);
        sBusTextField.setText(NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.sBusTextField.text")); // NOI18N
        sBusTextField.setMinimumSize(new Dimension(36, 19));

        rBusTextField.setEditable(false);
        rBusTextField.setText(NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.rBusTextField.text")); // NOI18N
        rBusTextField.setMinimumSize(new Dimension(36, 19));

        sumBusTextField.setEditable(false);
        sumBusTextField.setText(NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.sumBusTextField.text")); // NOI18N
        sumBusTextField.setMinimumSize(new Dimension(36, 19));

        Mnemonics.setLocalizedText(jLabel25, NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.jLabel25.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabel26, NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.jLabel26.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabel27, NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.jLabel27.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabel28, NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.jLabel28.text")); // NOI18N

        // The OVERF label is updated by mInstructionComplete. The ENW, CZM and CIN labels next to
        // it are updated by signalChangePerformed.
        Mnemonics.setLocalizedText(overfSignalLabel, NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.overfSignalLabel.text")); // NOI18N

        Mnemonics.setLocalizedText(enwSignalLabel, NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.enwSignalLabel.text")); // NOI18N

        Mnemonics.setLocalizedText(czmSignalLabel, NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.czmSignalLabel.text")); // NOI18N

        Mnemonics.setLocalizedText(cinSignalLabel, NbBundle.getMessage(DopDbgTopComponent.class, "DopDbgTopComponent.cinSignalLabel.text")); // NOI18N

        // Horizontally: a labels column, then each 36 px field followed by a label, then the four
        // signal labels in a column 12 px further right. The right gap prefers 52 px.
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel24)
                    .addComponent(jLabel5)
                    .addComponent(jLabel23)
                    .addComponent(jLabel10))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addComponent(sumBusTextField, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jLabel28))
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addComponent(rBusTextField, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jLabel27))
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addComponent(sBusTextField, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jLabel26))
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addComponent(wRegTextField, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jLabel25)))
                .addGap(12, 12, 12)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(enwSignalLabel)
                    .addComponent(czmSignalLabel)
                    .addComponent(cinSignalLabel)
                    .addComponent(overfSignalLabel))
                .addContainerGap(52, Short.MAX_VALUE))
        );
        // The rows pair W with ENW, S with CZM, R with CIN and SUM with OVERF. jLabel23 is held at
        // a fixed height of 15 px.
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(wRegTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel25)
                    .addComponent(enwSignalLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel10)
                    .addComponent(sBusTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel26)
                    .addComponent(czmSignalLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel23, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                    .addComponent(rBusTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel27)
                    .addComponent(cinSignalLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel24)
                    .addComponent(sumBusTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel28)
                    .addComponent(overfSignalLabel))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Top-level layout in three columns: the register panel at 193 px, the ALU and controller
        // panels stacked, then the bus and flags panels stacked. The register panel spans the full
        // height. The bus panel is held at 81 px above the flags panel, and the ALU panel sits
        // above the controller panel.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, 193, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Event handler called when User changed value of the register. New value
     * is set to the dopcore register.
     * @param evt Generated event.
     */
    private void userChangeRegisterActionPerformed(ActionEvent evt) {

        // The initial zero is never used on failure, because a parse error returns before any
        // write happens.
        int value = 0;
        try {
            // Only JTextFields register this handler, so the cast holds. Any exception from
            // Utils.hexToInt has its message shown in an error dialog, and the core is left
            // untouched.
            value = Utils.hexToInt(((JTextField) evt.getSource()).getText());
        } catch (Exception ex) {
            // error - invalid format of number
            JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // IR, L, DIL and DIH are 8-bit fields and are compared against 0xFF; the other fields are
        // compared against 0xFFFF. A greater value is refused, and no register is touched.
        if (evt.getSource() == irRegTextField || evt.getSource() == lRegTextField
                || evt.getSource() == dilRegTextField || evt.getSource() == dihRegTextField) {
            // For example, typing "100" into L parses to 0x100 = 256, which is above 0xFF, so it
            // is refused with a dialog and nothing is written.
            if (value > 0xFF) {
                JOptionPane.showMessageDialog(this, "Value is greater than 0xFF!", "Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
        } else {
            // For 16-bit fields, "10000" parses to 0x10000 = 65536, which is above 0xFFFF and is
            // refused. "FFFF" is accepted.
            if (value > 0xFFFF) {
                JOptionPane.showMessageDialog(this, "Value is greater than 0xFFFF!", "Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
        }

        // W, DO, DIL and DIH are written through their own objects, outside the try block below.
        // An exception from one of them leaves the method before the color change at the end.
        if (evt.getSource() == wRegTextField) {
            dopCore.getAlu().getWRegister().setValue(value);

        }
        if (evt.getSource() == doRegTextField) {
            // The value is split into bytes: 0x1234 gives dol = 0x34 and doh = 0x12. DOH is
            // written before DOL.
            int dol = value & 0xFF;
            int doh = value >> 8;
            dopCore.getMemoryInterface().getDOH().setValue(doh);
            dopCore.getMemoryInterface().getDOL().setValue(dol);

        }

        if (evt.getSource() == dilRegTextField) {
            dopCore.getMemoryInterface().getDIL().setValue(value);

        }
        if (evt.getSource() == dihRegTextField) {
            dopCore.getMemoryInterface().getDIH().setValue(value);

        }

        // The remaining registers are fetched by name. A failed lookup or write prints its stack
        // trace. Either way, the field is then drawn dark red to mark a value set by the user.
        // That color stays until a later step queues the field again in changetComponent.
        try {
            if (evt.getSource() == pcRegTextField) {
                dopCore.getRegister("PC").setValue(value);
            }
            if (evt.getSource() == spRegTextField) {
                dopCore.getRegister("SP").setValue(value);
            }
            if (evt.getSource() == dRegTextField) {
                dopCore.getRegister("D").setValue(value);
            }
            if (evt.getSource() == uRegTextField) {
                dopCore.getRegister("U").setValue(value);
            }
            if (evt.getSource() == tRegTextField) {
                dopCore.getRegister("T").setValue(value);
            }
            if (evt.getSource() == lRegTextField) {
                dopCore.getRegister("L").setValue(value);
            }
            if (evt.getSource() == irRegTextField) {
                dopCore.getRegister("IR").setValue(value);
            }
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
        ((JTextField) evt.getSource()).setForeground(userChangeColor2);
    }

    /**
     * Runs for every key typed into any editable field, before the value is committed with Enter.
     */
    private void userTypeRegisterValue(KeyEvent evt) {

        // Enter is excluded so that the dark red applied when the value is committed is not
        // replaced by green.
        if (evt.getKeyChar() != '\n') {
            ((JTextField) evt.getSource()).setForeground(userChangeColor);
            // Removing the field from the previous-step list keeps the next mInstructionComplete
            // from resetting it to black, so it stays green while being edited.
            // ArrayList.remove(Object) drops only the first equal entry. A field that is also
            // queued in changetComponent will still be painted red at the next step.
            lastChangetComponent.remove(evt.getSource());
        }
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel abLabel;
    /**
     * ACM display. It is written and highlighted only in mInstructionComplete, and only when the
     * controller's ACM value changed.
     */
    private JTextField acmTextField;
    private JLabel afLabel;
    private JTextField anmTextField;
    private JLabel busLabel;
    private JLabel cfLabel;
    private JLabel cinSignalLabel;
    private JLabel czmSignalLabel;
    private JTextField dRegTextField;
    private JLabel dbLabel;
    private JTextField dihRegTextField;
    private JTextField dilRegTextField;
    /**
     * Single field for DOH and DOL. It is rebuilt from both bytes whenever either one reports a
     * change.
     */
    private JTextField doRegTextField;
    private JLabel enwSignalLabel;
    /**
     * Source-line display. It is written in decimal, and only when the controller has a current
     * instruction.
     */
    private JTextField fileLineTextField;
    private JLabel ifLabel;
    private JTextField irRegTextField;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel2;
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JLabel jLabel23;
    private JLabel jLabel24;
    private JLabel jLabel25;
    private JLabel jLabel26;
    private JLabel jLabel27;
    private JLabel jLabel28;
    private JLabel jLabel29;
    private JLabel jLabel3;
    private JLabel jLabel30;
    private JLabel jLabel31;
    private JLabel jLabel32;
    private JLabel jLabel33;
    private JLabel jLabel34;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JTextField lRegTextField;
    private JTextField maTextField;
    /**
     * OVERF label, read from the ALU on every completed micro-instruction rather than through a
     * signal listener.
     */
    private JLabel overfSignalLabel;
    /**
     * OVF label, updated by signalChangePerformed through the "OVF" signal listener.
     */
    private JLabel ovfLabel;
    private JTextField pcRegTextField;
    private JTextField rBusTextField;
    private JTextField sBusTextField;
    private JTextField sRegTextField;
    private JTextField scTextField;
    private JLabel sfLabel;
    private JTextField spRegTextField;
    private JTextField sumBusTextField;
    private JTextField tRegTextField;
    private JTextField uRegTextField;
    private JTextField wRegTextField;
    private JLabel zfLabel;

    // End of variables declaration//GEN-END:variables
    /**
     * Gets default instance. Do not use directly: reserved for *.settings files
     * only, i.e. deserialization routines; otherwise you could get a
     * non-deserialized instance. To obtain the singleton instance, use
     * {@link #findInstance}.
     */
    public static synchronized DopDbgTopComponent getDefault() {
        // Synchronized lazy creation. Concurrent first calls still produce one instance, and every
        // later call returns it.
        if (instance == null) {
            instance = new DopDbgTopComponent();
        }
        return instance;
    }

    /**
     * Obtain the DopDbgTopComponent instance. Never call {@link #getDefault}
     * directly!
     */
    public static synchronized DopDbgTopComponent findInstance() {
        // Looks the component up in the window system by PREFERRED_ID.
        TopComponent win = WindowManager.getDefault().findTopComponent(PREFERRED_ID);
        // Nothing registered under the identifier: a warning is logged and the shared instance
        // from getDefault is returned, so callers always get a non-null component.
        if (win == null) {
            Logger.getLogger(DopDbgTopComponent.class.getName()).warning(
                    "Cannot find " + PREFERRED_ID + " component. It will not be located properly in the window system.");
            return getDefault();
        }
        if (win instanceof DopDbgTopComponent) {
            return (DopDbgTopComponent) win;
        }
        // A component of another type is registered under the same identifier. A warning is logged
        // and the shared instance is returned instead of that component.
        Logger.getLogger(DopDbgTopComponent.class.getName()).warning(
                "There seem to be multiple components with the '" + PREFERRED_ID
                + "' ID. That is a potential source of errors and unexpected behavior.");
        return getDefault();
    }

    @Override
    public int getPersistenceType() {
        // PERSISTENCE_ALWAYS asks the window system to persist this component even when it is
        // closed.
        return TopComponent.PERSISTENCE_ALWAYS;
    }

    /**
     * Nothing happens on open or close. Listeners attached by registerListeners stay in place
     * after closing, so the component keeps receiving core updates.
     */
    @Override
    public void componentOpened() {
    }

    @Override
    public void componentClosed() {
    }

    /**
     * Replaces this in object stream.
     */
    @Override
    public Object writeReplace() {
        // The serialized form is a ResolvableHelper with no fields. None of the displayed values,
        // the snapshots or the core reference is written.
        return new ResolvableHelper();
    }

    @Override
    protected String preferredID() {
        return PREFERRED_ID;
    }

    final static class ResolvableHelper implements Serializable {

        /**
         * Fixed version identifier, so streams written with this helper remain readable as long as
         * the class stays compatible.
         */
        private static final long serialVersionUID = 1L;

        public Object readResolve() {
            // Deserialization yields the shared instance from getDefault. An existing instance is
            // reused. Otherwise a new one is built, with no core attached until registerListeners
            // is called.
            return DopDbgTopComponent.getDefault();
        }
    }
}
