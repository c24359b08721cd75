/*
 * Simulated byte memory attached to a Core. A read or write raised on MRD or MWR latches the
 * address from the AB bus and raises WAIT. After T_WAIT falling clock edges it moves data between
 * the DB bus and the array and drops WAIT. A request whose signal goes inactive is cleared on the
 * next rising edge. Values are clamped to 0..255, out-of-range addresses are logged rather than
 * thrown, and changes made through setValue go to MemoryChangeListeners.
 */
package cz.jalnovo.dop.memory;

import cz.jalnovo.dop.Logger;
import cz.jalnovo.dop.core.Bus;
import cz.jalnovo.dop.core.BusListener;
import cz.jalnovo.dop.core.Core;
import cz.jalnovo.dop.core.Signal;
import cz.jalnovo.dop.core.SignalListener;

import java.util.ArrayList;
import java.util.logging.Level;

public class Memory implements cz.jalnovo.dop.core.Memory, SignalListener, BusListener {

    /**
     * Falling CLK edges a request waits; with 3, the counter goes 2, 1, 0 and the transfer happens
     * on the third falling edge.
     */
    final int T_WAIT = 3;
    private Core core;
    /**
     * Stays -1 until a request or an AB bus change sets it.
     */
    private int  address = -1;
    private int[] data = {}; //data in memory

    private boolean readRequest = false; //Request
    private boolean writeRequest = false; //Request

    /**
     * Remaining falling edges of the pending request; read and write requests share this one
     * counter.
     */
    private int counter = 0;


    private Logger logger;

    /**
     * Every value stored through setValue is clamped to MIN_VALUE..MAX_VALUE.
     */
    public static final int MIN_VALUE = 0;
    public static final int MAX_VALUE = 255;

    private ArrayList<MemoryChangeListener> listeners = new  ArrayList<MemoryChangeListener>();

    /**
     * create memory from string 
     * @param memoryData data, one value per line (decimal or 0x-prefixed hex)
     */
    public Memory(String memoryData, Logger logger) {
        // Makes one cell per line, so the size equals the line count. A blank or unparsable line
        // is logged and leaves its cell 0. The logger must be non-null here.
        this.logger = logger;
        // String.split drops trailing empty strings, so "1\n2\n\n" gives two cells; a CR left by
        // CRLF text is removed by trim.
        String[] line = memoryData.split("\n");
        data = new int [line.length];
        for(int i = 0 ; i < line.length; i++){
            String entry = line[i].trim();
            if(entry.length() == 0){
                logger.addError("can not parse line " + i);
                data[i] = 0;
                continue;
            }
            try{
                // Goes through setValue, so out-of-range numbers are clamped and logged, e.g. 300
                // -> 255 and -5 -> 0.
                setValue(i, parseNumber(entry));
            }catch(NumberFormatException ex){
                logger.addError("can not parse line " + i + " (NumberFormatException: " + ex.getMessage() +  ")");
            }catch(Exception ex){
                logger.addError("can not parse line " + i + " (Exception: " + ex.getMessage() +  ")");
            }
        }
    }

    /**
     * A size of 0 or less keeps the empty array, so every access is out of range.
     */
    Memory(int size, Logger logger){
        if(size > 0){
            data = new int [size];
        }
        this.logger = logger;
    }

    public void addChangeLisener(MemoryChangeListener listener){
        listeners.add(listener);
    }

    /**
     * Returns the backing array itself; writes to it skip clamping, logging and listeners.
     */
    public int[] getData() {
        return data;
    }

    private static int parseNumber(String text){
        text = text.trim();
        // The prefix is case-insensitive and needs a digit after it, e.g. 0x1F -> 31. A bare 0x
        // falls to decimal parsing and throws NumberFormatException.
        if(text.length() >= 3 && text.substring(0, 2).toLowerCase().equals("0x")){
            return Integer.valueOf(text.substring(2), 16);
        }else{
            return Integer.valueOf(text, 10);
        }
    }

    public void print(){
        String text = "memory size: " + data.length + " (x8 bit)\n";
        for(int i = 0; i < data.length; i++){
            text += i+ ": 0x" + Integer.toHexString(data[i]) + "\n";
        }
        if(logger == null){
            System.out.println(text);
        }else{
            logger.addMessage(text);
        }
        
    }
    
    /**
     * Replaces the array without copying or validating it and without notifying listeners.
     */
    public void setData(int[] data) {
        this.data = data;
    }

    public int getValue(int index) {
        // Each in-range read is logged; an out-of-range read logs an error and returns 0.
        if(index >= 0 && index < data.length){
            logger.addMessage("memory: read data from 0x" + Integer.toHexString(index) + " (0x" + Integer.toHexString(data[index]) +")");
            return data[index];
        }
        logger.addError("Memory address (" + index + ") out of range (memory size is " + data.length +")");
        return 0;
    }

    public void setValue(int index, int value) {
        if(index >= 0 && index < data.length){
            if(value < MIN_VALUE){
                value = MIN_VALUE;
                logger.addError("memory: value can not be negative!");
            }
            if(value > MAX_VALUE){
                value = MAX_VALUE;
                logger.addError("memory: value can not be greater that 255!");
            }
            // Listeners fire only when the stored byte really changes, and they get the clamped
            // value.
            if(value != data[index]){
                logger.addMessage("memory: set data on 0x" + Integer.toHexString(index) + " to 0x" + Integer.toHexString(value));
                data[index] = value;
                for(int i = 0; i < listeners.size(); i++){
                    listeners.get(i).memoryChangePerformed(index, value);
                }
            }
            
        }else{
            logger.addError("Memory address (" + index + ") out of range (memory size is " + data.length +")");
        }
    }

    public void connectCore(Core core) {
        this.core = core;
        try {
            core.getSignal("CLK").addSignalListener(this);
            core.getSignal("MRD").addSignalListener(this);
            core.getSignal("MWR").addSignalListener(this);
        } catch (Exception ex) {
            java.util.logging.Logger.getLogger(Memory.class.getName()).log(Level.SEVERE, null, ex);
        }
        // The address also follows AB bus changes between requests.
        core.ab_bus.addBusListener(this);
    }

    public void signalChangePerformed(Signal signal, boolean active) {
        try {
            if(signal.getName().equals("CLK")){
                if(active){
                    // Runs on the first rising edge after MRD drops, whether or not the read
                    // already completed, and puts 255 on the data bus.
                    if(!core.getSignal("MRD").isActive() && readRequest){ //cancel read request
                        readRequest = false;
                        core.getSignal("WAIT").setState(false);
                        logger.addMessage("memory: stop (cancel) read");
                        core.db_bus.setValue(255);
                    }
                    if(!core.getSignal("MWR").isActive() && writeRequest){ //cancel write request
                        writeRequest = false;
                        core.getSignal("WAIT").setState(false);
                        logger.addMessage("memory: stop (cancel) write");
                    }

                }else{
                    // A request stays set after completing. While its signal stays active, each
                    // further falling edge has counter <= 0 and repeats the transfer, until the
                    // cancel path on a rising edge clears it.
                    if(writeRequest){ //start write
                        logger.addMessage("memory: couter value="+counter);
                        counter--;
                        if(counter  <= 0){
                            // Writes the data bus value present at completion, to the latest
                            // latched address.
                            setValue(address, core.db_bus.getValue());
                            core.getSignal("WAIT").setState(false);
                        }
                    }
                    if(readRequest){
                        logger.addMessage("memory: couter value="+counter);
                        counter--;
                        if(counter <= 0 ){
                            core.db_bus.setValue(getValue(address));
                            core.getSignal("WAIT").setState(false);
                        }
                    }
                }
            }
            // The !readRequest check keeps a repeated MRD activation from restarting a pending
            // countdown.
            if(signal.getName().equals("MRD") && active && !readRequest){
                readRequest = true;
                counter = T_WAIT;
                address = core.ab_bus.getValue();
                core.getSignal("WAIT").setState(true);
                logger.addMessage("memory: readRequest");
            }
            if(signal.getName().equals("MWR") && active && !writeRequest){
                writeRequest = true;
                counter = T_WAIT;
                address = core.ab_bus.getValue();
                core.getSignal("WAIT").setState(true);
                logger.addMessage("memory: writeRequest");
            }
        } catch (Exception ex) {
            java.util.logging.Logger.getLogger(Memory.class.getName()).log(Level.SEVERE, null, ex);
        }
        
    }

    /**
     * Uses the core stored by connectCore, so that must have run first.
     */
    public void disconnectCore() {
        try {
            core.getSignal("CLK").removeSignalListener(this);
            core.getSignal("MRD").removeSignalListener(this);
            core.getSignal("MWR").removeSignalListener(this);
        } catch (Exception ex) {
            java.util.logging.Logger.getLogger(Memory.class.getName()).log(Level.SEVERE, null, ex);
        }
        core.ab_bus.removeBusListener(this);
    }

    /**
     * Only the AB bus updates the address; other buses are ignored.
     */
    public void busChangePerformed(Bus bus, int value) {
        if(bus.getName().equals("AB")){
            address = value;
        }
    }
}
