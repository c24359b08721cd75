/*
 * Marks the source line of the microinstruction the simulated core will execute next. Session
 * replaces it on each step, passing a zero-based line and that line's document offset.
 */
package cz.jalnovo.dop.nbmodule.dbg;

import java.awt.Image;

import org.netbeans.editor.AnnotationDesc;
import org.openide.util.Utilities;

/**
 * Annotation of current instruction.
 *
 */
class DbgAnnotation extends AnnotationDesc {
	
    private int offset;
    private int srcLine;
	
    /**
     * Loaded once for all instances; if the resource cannot be loaded this stays null and getGlyph
     * falls back to the default glyph.
     */
    private static final java.awt.Image image = Utilities.
        loadImage("cz/jalnovo/dop/nbmodule/arrow.gif");
	
    public DbgAnnotation(int srcLine, int offset, int length) {
        super(offset, length);
        this.srcLine = srcLine;
        this.offset = offset;
    }

    @Override
    public String getAnnotationType() {
        return "McuDbgCurrentInstruction";
    }


    @Override
    public String getShortDescription() {
        return "Actual microinstruction";
    }

    @Override
    public int getOffset(){
        return offset;
    }

    @Override
    public int getLine() {
        return srcLine;
    }

    @Override
    public Image getGlyph() {
        if (image == null) {
            return super.getGlyph();
        }
        return image;
    }
};
