/*
 * Holds one block's microinstructions in order, together with the largest length any jump into the
 * block demands, which starts at 1; requiredLength rejects demands larger than the block.
 */
package dop.parser;

import java.util.ArrayList;

public class Block{
    ArrayList<MInstruction> instructions = new ArrayList<MInstruction>();
    private int maxRequiredLength = 1;

    Block(){}

    public void addMInstruction(MInstruction instr)throws SyntaxError{
        instructions.add(instr);
    }

    public String getFirstLabel(){
        return instructions.get(0).getLabel();
    }

    /**
     * For example, a block of four with a demand of 8 throws, while a demand of 2 raises the
     * maximum to 2.
     */
    public void requiredLength(int length, int srcLine)throws SyntaxError{
        if(length  > maxRequiredLength){
            if(length  > instructions.size()){
                throw new SyntaxError("Block \"" + 
                                      getFirstLabel().substring(2) +
                                      "\" is too small! (Error on line " + srcLine + 
                                      ", length is " + instructions.size() + " required " + length  + ")",
                                      srcLine);
            }
            maxRequiredLength = length;
        }
    }

    public int getRequiredLength(){
        return maxRequiredLength;
    }
}
