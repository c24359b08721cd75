package dop.parser;

import dop.core.Features;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parser class - parses source text into internal microcode memory
 */
public class Parser {

    /**
     * Array of all source lines
     */
    private String[] source;
    /**
     * Parsed blocks of microinstructions
     */
    
    private ArrayList<Block> blocks = new ArrayList<Block>();
    /**
     * One slot per microcode address; null marks a free slot.
     */
    private MInstruction[] memory = new MInstruction[DopFeatures.MEMORY_SIZE];
    /**
     * Create a new parser for source. The source text is split into lines.
     * @param source source code
     */
    public Parser(String source) {
        this.source = source.split("\n");
    }

    /**
     * Parses source array
     * @throws SyntaxError If there's a syntax error in source
     * @throws MemorySizeError If is given microcode bigger than those memory size
     */
    public void run() throws SyntaxError, MemorySizeError {
        /* Split code into blocks */
        parseBlocks();
        /* Check for duplicit labels */
        findDuplicateLabels();
        /* Check each block for nonexisting/missing jumps and set next labels properly  */
        checkBlocks();
        /* Assign every instruction address */
        tryFillMemory();
        // Set address to next instructions
        setNextAddress();
    }

    /**
     * Links each instruction to the next one in source order, across block ends, and the last back
     * to the first, then validates every target. Must run before tryFillMemory, because it fixes
     * the block lengths that placement uses.
     */
    private void checkBlocks() throws SyntaxError{

        String fLabel = null;
        MInstruction prevInstr = null;

        for (int i = 0; i < blocks.size(); i++) {
            for (int j = 0; j < blocks.get(i).instructions.size(); j++) {
                MInstruction instr = blocks.get(i).instructions.get(j);

                // Remeber first label to jump back
                if(fLabel == null)
                    fLabel = instr.getLabel();

                // If there was any previous instruction, set its next label and verify it
                if (prevInstr != null) {
                    // Only a missing next label is filled in. A written one gets the "u_" prefix
                    // so it matches the stored labels.
                    if (prevInstr.getNextLabel() == null) {
                        // Set a new jump
                        prevInstr.setNextLabel(instr.getLabel());
                    } else {
                        // If there is already given a next label
                        // Only rename the next label and leave microinstruction as is.
                        prevInstr.setNextLabel("u_" + prevInstr.getNextLabel());
                    }
                    // The implicit fall-through is checked too. A conditional instruction must
                    // therefore be followed by a block start, and it can raise that block's
                    // required length.
                    checkInstructionLabels(prevInstr);
                }

                prevInstr = instr;

            }
        }

        // The last instruction jumps back to the first one unless it has its own next label
        if ( prevInstr != null) {
            if (prevInstr.getNextLabel() == null) {
                // Set a new jump
                prevInstr.setNextLabel(fLabel);
            } else {
                // If there is already given a next label
                // Only rename the next label and leave microinstruction as is.
                prevInstr.setNextLabel("u_" + prevInstr.getNextLabel());
            }
            checkInstructionLabels(prevInstr);
        }else{
            // Line 0, because no source line applies.
            throw new SyntaxError("No instructions defined?!",0);
        }
    }

    /**
     * Checks label from instruction's <code>nextLabel</code> attribute.
     * A conditional jump must point to the first label of a block, which is then
     * required to be long enough for the condition; other jumps may point to any label.
     * @param instr instruction to check
     * @throws SyntaxError If label wasn't foud, throww this exception
     */
    private void checkInstructionLabels(MInstruction instr) throws SyntaxError{

        for(int i = 0; i < blocks.size(); i++){

            // With a condition code above 0, only a block's first label is accepted, and that
            // block must be at least REQUIRED_CONDITION_LENGTH[code] long. Any other jump may
            // target any label.
            if(instr.getConditionCode() > 0 ){
                if(blocks.get(i).getFirstLabel().equals(instr.getNextLabel())){
                    blocks.get(i).requiredLength(Features.REQUIRED_CONDITION_LENGTH[instr.getConditionCode()], instr.getSrcLine());
                    return;
                }
            }else{
                for(int j = 0; j < blocks.get(i).instructions.size(); j++){
                    if(blocks.get(i).instructions.get(j).getLabel().equals(instr.getNextLabel())){
                        return;
                    }
                }
            }
        }
        throw new SyntaxError("Undefined label " + instr.getNextLabel().substring(2) + " on line " + instr.getSrcLine() + "!",instr.getSrcLine());
    }

    /**
     * Find any duplicit label in the microinstruction list
     * @throws SyntaxError When a duplicit label is found
     */
    private void findDuplicateLabels() throws SyntaxError{
        // Generated "l_" labels come from distinct line numbers and never clash with "u_" labels,
        // so only written labels can collide.
        for(int i = 0; i < blocks.size(); i++){
            for(int j = 0; j < blocks.get(i).instructions.size(); j++){
                String findLabel = blocks.get(i).instructions.get(j).getLabel();
                for(int k = i; k < blocks.size(); k++){
                    for(int m = j; m < blocks.get(k).instructions.size(); m++){
                        if( i != k || j != m){
                            if(findLabel.equals(blocks.get(k).instructions.get(m).getLabel())){
                                throw new SyntaxError("Duplicit block label " + findLabel.substring(2) + " on line " + 
                                                      blocks.get(i).instructions.get(j).getSrcLine() +  " and " +
                                                      blocks.get(k).instructions.get(m).getSrcLine() + "!",
                                                      blocks.get(k).instructions.get(m).getSrcLine());
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Search memory from left to right and find first unused memory block
     * with given length, starting at an address divisible by that length
     * @param memory Array to search
     * @param requiredLength Lenght of required unused memory
     * @return Address of first free place with given lenght.
     * @throws MemorySizeError When memory is full
     */
    private int findFirsUnusedMemory(MInstruction[] memory, int requiredLength) throws MemorySizeError{
        int boundStart = -1;
        int boundLength = 0;

        // A run may start only at a multiple of requiredLength, and a used slot ends it. For
        // length 4 with slot 0 used, the result is 4. requiredLength is at least 1, because Block
        // starts at 1 and only grows.
        for (int i = 0; i < memory.length; i++) {
            // If memory is unused
            if(memory[i] == null){
                // If there is no started boundary
                if(boundStart == -1){
                    // We starts a new boundary only when boundary satisfiest address/requiredLength constraint
                    if(i % requiredLength == 0){
                        // Start new boundary
                        boundStart = i;
                        boundLength = 1;
                    }else{
                        // Do nothing
                        boundStart = -1;
                        boundLength = 0;
                    }
                }else{
                    // Enlarge boundary
                    boundLength++;
                }

                // If boundary is large enough, return its address
                if( boundLength == requiredLength )
                    return boundStart;
            }else{
                // If is any boundary reset
                boundStart = -1;
                boundLength = 0;
            }
        }

        // Reached when there is no aligned run of enough free slots.
        throw new MemorySizeError("Memory is too small!");
    }

    /**
     * Find address of given label in microinstruction list
     * @param label label to search
     * @return address of label in microinstruction memory
     */
    private int getLabelAddress(String label){
        for(int i = 0; i < blocks.size(); i++){
            for(int j = 0; j < blocks.get(i).instructions.size(); j++){
                if(blocks.get(i).instructions.get(j).getLabel().equals(label)){
                    return blocks.get(i).instructions.get(j).getAddress();
                }
            }
        }
        // An unknown label resolves to address 0.
        return 0;
    }

    /**
     * Resolves the next label of every instruction into its memory address
     */
    private void setNextAddress(){
        for(int i = 0; i < blocks.size(); i++){
            for(int j = 0; j < blocks.get(i).instructions.size(); j++){
                // Must run after tryFillMemory, which assigns the addresses read here.
                blocks.get(i).instructions.get(j).setNextAddress(getLabelAddress(blocks.get(i).instructions.get(j).getNextLabel()));
            }
        }
    }

    /**
     * Blocks are placed in source order. The first getRequiredLength instructions take one aligned
     * run; each remaining instruction takes the lowest free slot. For example, with 0..7 used, a
     * 5-instruction block of required length 4 puts 0..3 at 8..11 and the fifth at 12.
     */
    private void tryFillMemory() throws MemorySizeError{
        System.err.println("Method " + this.getClass().getName() + ".tryFillMemory() need optimisation!");
        int addr;
        for (int i = 0; i < blocks.size(); i++) {

            addr = findFirsUnusedMemory(memory, blocks.get(i).getRequiredLength());

            int j;

            for(j = 0; j < blocks.get(i).getRequiredLength(); j++){
                blocks.get(i).instructions.get(j).setAddress(addr);
                memory[addr] = blocks.get(i).instructions.get(j);
                addr++;
            }

            for( ; j < blocks.get(i).instructions.size(); j++){
                addr = findFirsUnusedMemory(memory, 1);
                blocks.get(i).instructions.get(j).setAddress(addr);
                memory[addr] = blocks.get(i).instructions.get(j);
            }
            
        }
    }

    /**
     * Splits source lines into blocks of microinstructions
     * @throws SyntaxError When blocks are nested or a block end has no start
     */
    private void parseBlocks() throws SyntaxError{

        Block block = null;
        // Carries a label from a block-start line to the block's first instruction.
        String label = null;
        Pattern emptyLine = Pattern.compile("(^[\\s]*$)|(^[\\s]*;.*$)");
        Pattern startBlockLine = Pattern.compile("(^[\\s]*[\\w]*:[\\s]*\\{[\\s]*$)|(^[\\s]*\\{[\\s]*$)");
        Pattern endBlockLine = Pattern.compile("^[\\s]*\\}[\\s]*$");
        // Matches signals, two numbers, an optional next label and a mandatory ';', as in "start:
        // MRD, 3, 0, next ;".
        Pattern instrLine = Pattern.compile("^[^,;]*\\,[\\s]*[0-9]+[\\s]*\\,[\\s]*[0-9]+[\\s]*,?[\\s]*[\\w]*[\\s]*;.*$");
        
        Pattern withLabel = Pattern.compile("[\\w]*:[^;]*;.*");
        Pattern blockLabel = Pattern.compile("[\\w]*:");

        for (int i = 0; i < source.length; i++) {



            // Find empty line
            if(emptyLine.matcher(source[i]).find())
                continue;

            // Find block start
            if(startBlockLine.matcher(source[i]).find()){
                // A "{" inside an open block is rejected.
                if( block != null )
                    throw new SyntaxError("Nested block on line " + (i+1) + "!",(i+1));

                // Find label
                Matcher m = blockLabel.matcher(source[i]);
                // An unnamed "{" leaves label null, so the first instruction gets an "l_" label.
                if( m.find() ){
                    // m.end()-1 drops the ':'. "u_" marks written labels.
                    label = "u_" + source[i].substring(m.start(),m.end()-1);
                }

                block = new Block();
                blocks.add(block);
                continue;
            }

            // Find block end
            if(endBlockLine.matcher(source[i]).find()){
                if(block == null)
                    throw new SyntaxError("Find block end, but neither is open! (Error on line "+ (i+1) +")",(i+1));

                block = null;
                continue;
            }
            
            // Find instruction line
            if(instrLine.matcher(source[i]).find()){
                // Find label

                if(withLabel.matcher(source[i]).find()){
                    // Save that label
                    if( block != null )
                        throw new SyntaxError("Nested block on line " + (i+1) + "!",(i+1));

                    // Find label
                    Matcher m = blockLabel.matcher(source[i]);
                    if( m.find() ){
                        label = "u_" + source[i].substring(m.start(),m.end()-1);
                    }
                }

                // Outside braces, each instruction becomes its own one-instruction block. A label
                // on an instruction is accepted only there; inside braces it raises the
                // nested-block error above.
                Block actualBlock;
                // If there is no block, create a new one
                if(block == null){
                    actualBlock = new Block();
                    blocks.add(actualBlock);
                }else{
                    actualBlock = block;
                }

                // Unlabelled instructions get "l_" plus their 1-based line number.
                if(label == null)
                    label = "l_" + (i+1);
                
                actualBlock.addMInstruction( new MInstruction(i+1, source[i], label));

                // Clear label
                label = null;
            }
        }
    }
    /**
     * This method prints content of microcode array
     */
    public void printMemory(){
        for (int i = 0; i < memory.length; i++) {
            if( memory[i] == null){
                System.out.println(i + ": ---------------------------------------------");
            }else{
                memory[i].print();
            }

        }
    }

    /**
     * Return generated microcode memory array of {@link MInstruction} instances
     * @return microcode memory array
     */
    public MInstruction[] getMemory(){
        // Returns the internal array itself, so changes made by the caller affect this parser.
        return memory;
    }
}
