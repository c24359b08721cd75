/*
 * Simulates a memory that serves a core's bus cycles with a fixed delay. When CLK turns active
 * with MRD or MWR raised, it latches a read or write request, takes the address from the address
 * bus and raises WAIT. Each time CLK turns inactive it counts down; once the count reaches zero it
 * moves one byte between the data array and the data bus and drops WAIT. Dropping MRD or MWR
 * clears the request at the next active edge. A separate bus listener keeps the address following
 * the address bus.
 */
package dop.memory;

import dop.core.BusListener;
import dop.core.Core;
import dop.core.SignalListener;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Memory implements dop.core.Memory{
    private Core core;
    private int address = -1;
    private byte[] data = new byte[0];
    private boolean readRequest = false;
    private boolean writeRequest = false;
    /**
     * Shared by reads and writes; set to T_WAIT whenever a request starts.
     */
    private int counter = 0;

    /**
     * With 3, the transfer happens on the third inactive CLK edge after the request, as the count
     * goes 3, 2, 1, 0.
     */
    final int T_WAIT = 3;

    /**
     * A size of zero or less keeps the empty array, so every bus access is reported out of range.
     */
    Memory(int size){
        if(size > 0)
            data = new byte[size];
    }

    public byte[] getData(){
        return data;
    }

    public void setData(byte[] data){
        this.data = data;
    }

    public byte getValue(int index){
        return data[index];
    }

    public void setValue(int index, byte value){
        data[index] = value;
    }

    public void connectCore(final Core core){
        // Connecting the same core again adds no second set of listeners.
        if(this.core == core)
            return;
        this.core = core;
        try{
            core.getSignal("CLK").addSignalListener(new SignalListener() {
                public void changePerformed(boolean active) {
                    try {
                        if(active){
                            // MRD is tested first and the write branch is an else, so at most one
                            // request starts per active edge.
                            if(core.getSignal("MRD").isActive() && ! readRequest){
                                readRequest = true;
                                counter = T_WAIT;
                                address = core.AB.getState();
                                core.getSignal("WAIT").setState(true);
                            }
                            else if(core.getSignal("MWR").isActive() && ! writeRequest){
                                writeRequest = true;
                                counter = T_WAIT;
                                address = core.AB.getState();
                                core.getSignal("WAIT").setState(true);
                            }
                            if(! core.getSignal("MRD").isActive() && readRequest){
                                readRequest = false;
                                core.getSignal("WAIT").setState(false);
                            }
                            if(! core.getSignal("MWR").isActive() && writeRequest){
                                writeRequest = false;
                                core.getSignal("WAIT").setState(false);
                            }
                        }
                        else{
                            if(writeRequest){
                                counter--;
                                // This stays true on later inactive edges, so the write repeats
                                // until MWR drops and the request is cleared.
                                if(counter <= 0){
                                    if(address >= 0 && address < data.length)
                                        data[address] = (byte) core.DB.getState();
                                    else
                                        System.err.println("Memory address (" + address + ") out of range (memory size is " + data.length + ")");
                                    core.getSignal("WAIT").setState(false);
                                }
                            }
                            if(readRequest){
                                counter--;
                                if(counter <= 0){
                                    int dt = 0;
                                    if(address >= 0 && address < data.length)
                                        dt = data[address];
                                    else
                                        System.err.println("Memory address (" + address + ") out of range (memory size is " + data.length + ")");
                                    // The stored byte is sign-extended, so 0xFF reaches the bus as
                                    // -1; an out-of-range read puts 0.
                                    core.DB.setState( dt );
                                    core.getSignal("WAIT").setState(false);
                                }
                            }
                        }
                    } catch (Exception ex) {
                        Logger.getLogger(Memory.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            });
        }catch(Exception ex){
            Logger.getLogger(Memory.class.getName()).log(Level.SEVERE, null, ex);
        }
        // This runs even if the clock listener failed to register. Any AB change overwrites the
        // latched address, so the transfer uses the latest bus value.
        core.AB.addBusListener(new BusListener(){
            public void changePerformed(int state) {
                address = state;
            }
        });
    }
}
