package dop.parser;

import dop.core.Features;

/**
 * MInstruction represents DOP microinstruction in strucutred form
 */
public class MInstruction {
    /**
     * Microinstruction label
     */
    private String label;
    /**
     * Next instruction label
     */
    private String next = null;
    /**
     * Source line on which the instruction is located.
     * This attribute is used to provide valuable error messages
     */
    private int srcLine;
    /**
     * ALU operation code
     */
    private int aluOpCode;
    /**
     * List of active control signals
     */
    private String[] signals;
    /**
     * Condition code
     */
    private int conditionCode;
    /**
     * Address of instruction in memory
     */
    private int address = 0;
    /**
     * Address of next instuction
     */
    private int nextAddress = 0;
    /**
     * Create a new microinstruction
     * @param srcLine Source code line number
     * @param text Text to parsse
     * @param label Label of this instruction
     * @throws SyntaxError If syntax error occours
     */
    MInstruction(int srcLine,String text,String label) throws SyntaxError{

        // The text must contain ';', because the comment cut below uses its index; Parser only
        // passes lines whose pattern requires one.
        this.srcLine = srcLine;
        this.label = label;
        
        // First take out comment
        text = text.substring(0,text.indexOf(';'));
        // If there's ":" in the text take only right part of ":", else everything
        int where = text.indexOf(':');
        // Everything up to the first ':' is the label, which arrives separately as a parameter.
        text = text.substring(where < 0 ? 0 : where+1) ;
        // Now split the rest into parts
        String[] part = text.split("[\\s]*,[\\s]*");

        // Check count of parts
        if(part.length < 3 || part.length > 4){
            // The parts are signals, ALU code, condition code and an optional next label, as in
            // "MRD OEAB, 3, 0, loop".
            throw new SyntaxError("Bad instruction part count on line " + this.srcLine + "!",this.srcLine);
        }

        // Take care about optional next label
        if(part.length == 4){
            // Copy label and take out all unnecesary white chars
            next = part[3].trim();
        }
        
        // An empty signal field gives an empty array rather than one empty name, which would fail
        // the signal check.
        part[0] = part[0].trim();
        if(part[0].equals("")){
            signals = new String[0];
        }else{
            signals = part[0].split("[\\s]+");
        }

        // Try to assing other integer values
        aluOpCode = Integer.valueOf(part[1]);
        // Integer.valueOf throws NumberFormatException, not SyntaxError, on non-numeric text;
        // Parser's line pattern admits only digits here, with blanks before the comment.
        conditionCode = Integer.valueOf(part[2].trim());

        // Verify values
        if(aluOpCode < 0)
            throw new SyntaxError("ALU opperation code must be possitive! (Error on line " + this.srcLine + ")",this.srcLine);
        if(conditionCode < 0)
            throw new SyntaxError("Condition code must be possitive! (Error on line " + this.srcLine + ")",this.srcLine);

        if(aluOpCode > DopFeatures.MAX_ALU_OP)
            throw new SyntaxError("Max ALU opperation code is " + DopFeatures.MAX_ALU_OP + "! (Error on line " + this.srcLine + ")",this.srcLine);
        if(conditionCode > DopFeatures.MAX_CONDITION_CODE)
            throw new SyntaxError("Max condition code is " + DopFeatures.MAX_CONDITION_CODE + "! (Error on line " + this.srcLine + ")",this.srcLine);

        // Verify signals
        for (int i = 0; i < signals.length; i++) {
            // Signal names and conflict groups come from Features, while the code limits come from
            // DopFeatures.
            if( ! isInArray(Features.VALID_SIGNALS, signals[i]) ){
                throw new SyntaxError("Invalid signal identifier \"" + signals[i] + "\" on line " + this.srcLine + "!",this.srcLine);
            }
        }

        // Check for conflicts
        for (int i = 0; i < Features.CONFLICT_SIGNALS.length; i++) {
            // Any two different signals from the same conflict group on one instruction are an
            // error. The same signal written twice is not a conflict.
            for (int j = 0; j < signals.length; j++) {
                if( isInArray(Features.CONFLICT_SIGNALS[i],signals[j]) ){
                    for (int k = j+1; k < signals.length; k++) {
                        if( isInArray(Features.CONFLICT_SIGNALS[i],signals[k]) ){
                            if( ! signals[j].equals(signals[k]))
                                throw new SyntaxError("Signal " + signals[j] + " is in conflict with signal " + signals[k] + "! (On line " + this.srcLine + ")",this.srcLine);
                        }
                    }
                }
            }
        }
    }

    int getSrcLine(){
        return this.srcLine;
    }
    
    /**
     * Parser sets this either to the following instruction's label or to the written label with
     * the "u_" prefix added.
     */
    void setNextLabel(String label){
        next = label;
    }

    /**
     * Search for value in array
     * @param array Array to search
     * @param value Value you are looking for
     * @return true if array contains the value, false otherwise
     */
    private boolean isInArray(String[] array, String value){
        // Matching uses equals, so signal names are case-sensitive.
        for (int i = 0; i < array.length; i++) {
            if(array[i].equals(value))
                return true;
        }
        return false;
    }

    public String getLabel(){
        return label;
    }

    public String getNextLabel(){
        return next;
    }

    public int getConditionCode(){
        return conditionCode;
    }

    public void setAddress( int address ){
        this.address = address;
    }

    public void setNextAddress(int address){
        this.nextAddress = address;
    }

    public int getNextAddress(){
        return this.nextAddress;
    }

    public int getAddress(){
        return this.address;
    }

    public String[] getSignals(){
        return signals;
    }

    public void print(){
        System.out.print(address + ":\t" );
        System.out.print(getLabel() + ": \t");

        for (int i = 0; i < signals.length; i++) {
            System.out.print(signals[i] + " ");
        }

        System.out.print("\t, " + aluOpCode + ", " + conditionCode + ", \t" + getNextLabel() + "\t (" + getNextAddress() + ")" );
        System.out.println();
    }
}
