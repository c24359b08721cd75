package dop.core;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Core is Clock signal master.
 */
public class Core {

    private ArrayList<Signal> signals = new ArrayList<Signal>();
    public Bus BUS = new Bus();
    /**
     * Address Bus
     */
    public Bus AB = new Bus();
    /**
     * Data Bus
     */
    public Bus DB = new Bus();
    /**
     * Controller of core
     */
    private Controller controller;
    /**
     * Processor flags
     */
    private Flags flags;

    Core() {
        // create all control signals
        for (int i = 0; i < Features.VALID_SIGNALS.length; i++) {
            // Names must be unique, because getSignal returns the first match.
            signals.add(new Signal(Features.VALID_SIGNALS[i]));
        }
        // add other signals
        signals.add(new Signal("CLK"));
        signals.add(new Signal("RESET"));
        signals.add(new Signal("WAIT"));
        signals.add(new Signal("INT"));
        // The controller must be created after all signals exist, because its constructor looks up
        // RESET and CLK. Flags is only read inside the CLK listener, so creating it afterwards is
        // fine.
        controller = new Controller(this);
        flags = new Flags();
    }

    /**
     * Create new Core with connected memory.
     * @param memory as memory handler for this core
     */
    Core(Memory memory) {
        this();
        memory.connectCore(this);
    }

    /**
     * Connect implemented memory to this core.
     * @param memory to controll by this core
     */
    public void setMemory(Memory memory) {
        memory.connectCore(this);
    }

    public void reset() {
        try {
            getSignal("RESET").setState(true);
            // Returning RESET low lets the next reset() produce a fresh rising edge.
            getSignal("RESET").setState(false);
        } catch (Exception ex) {
            Logger.getLogger(Core.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public void clock() {
        // preClock must run first so control signals are set and ACM is range-checked before the
        // rising edge reads memory[ACM].
        controller.preClock();
        try {
            getSignal("CLK").setState(true);
            getSignal("CLK").setState(false);
        } catch (Exception ex) {
            Logger.getLogger(Core.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Get Signal from Core by signal name (string)
     *
     * @param name Name of signal (case sensitive)
     * @return signal with the given name
     */
    public Signal getSignal(String name) throws Exception {
        // Linear search with a case-sensitive match; an unknown name throws a checked Exception.
        for (int i = 0; i < signals.size(); i++) {
            if (signals.get(i).getName().equals(name)) {
                return signals.get(i);
            }
        }
        throw new Exception("Signal \"" + name + "\" not defined.");
    }

    /**
     * Get controller
     *
     * @return controller of this core
     */
    public Controller getController() {
        return controller;
    }

    /**
     * Get value from selected processor register.
     *
     * @param register
     * @return register value
     */
    public int getRegisterValue(String register) {
        // TODO: implement processor registers
        System.err.println("Function getRegisterValue is not implemented (" + register + ")");
        return 0;
    }

    public Flags getFlags() {
        return flags;
    }
}
