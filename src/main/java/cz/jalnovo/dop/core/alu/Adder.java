/*
 * A 16-bit adder that recomputes whenever either input bus or the carry-in signal changes, and
 * once at construction so its outputs match the initial inputs. It writes the carry out of bit 15,
 * the signed overflow and the low 16 bits of the sum. Example: 0x7FFF + 0x0001 gives sum 0x8000
 * with carry off and overflow on. 0xFFFF + 0x0001 gives 0x0000 with carry on and overflow off.
 */
package cz.jalnovo.dop.core.alu;

import cz.jalnovo.dop.core.Bus;
import cz.jalnovo.dop.core.BusListener;
import cz.jalnovo.dop.core.Signal;
import cz.jalnovo.dop.core.SignalListener;

class Adder implements BusListener, SignalListener {
    
    private Bus bus1;
    private Bus bus2;
    private Bus sum;
    private Signal cin;
    private Signal carry;
    private Signal overflow;
    
    public Adder(Bus bus1, Bus bus2, Bus sum, Signal cin, Signal carry, Signal overflow) {
        this.bus1 = bus1;
        this.bus2 = bus2;
        this.sum = sum;
        this.cin = cin;
        this.carry = carry;
        this.overflow = overflow;
        cin.addSignalListener(this);
        bus1.addBusListener(this);
        bus2.addBusListener(this);
        add();
    }
    
    public void busChangePerformed(Bus bus, int value) {
        add();
    }           
    
    public void signalChangePerformed(Signal signal, boolean active) {
        add();
    }
    
    private void add() {
        int value = this.bus1.getValue() + this.bus2.getValue();
        if (cin.isActive()) {
            value++;        
        }            
        // With two 16-bit inputs plus carry-in the total is at most 0x1FFFF, so bit 16 is the
        // carry out.
        carry.setState((value & 0x10000) == 0x10000);
        // Signed overflow: both inputs have one sign and the sum has the other.
        boolean sign1 = (bus1.getValue() & 0x8000) == 0x8000;
        overflow.setState(sign1 == ((bus2.getValue() & 0x8000) == 0x8000)
                && sign1 != ((value & 0x8000) == 0x8000));
        sum.setValue(value & 0xFFFF);
    }
}
