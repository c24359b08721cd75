/*
 * Shows a Memory as a two-column table of address and value, and keeps table and memory in step in
 * both directions. assignMemory must run first: it registers the component with the memory, builds
 * a model with one row per data cell and fills it. User edits to the value column reach
 * tableChanged, which parses and range-checks them before writing them to memory. Memory changes
 * reach memoryChangePerformed, which rewrites the matching row. findInstance and getDefault share
 * one window instance, and serialization resolves back to that same instance.
 */
package cz.jalnovo.dop.nbmodule.dbg.ui;

import cz.jalnovo.dop.memory.Memory;
import cz.jalnovo.dop.memory.MemoryChangeListener;
import cz.jalnovo.dop.nbmodule.Utils;

import java.io.Serializable;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Top component which shows the memory content as an editable table.
 */
public final class DopDbgMemViewTopComponent extends TopComponent implements TableModelListener, MemoryChangeListener {

    /**
     * Lazily created instance returned by getDefault; findInstance prefers the copy the window
     * system has registered.
     */
    private static DopDbgMemViewTopComponent instance;
    /**
     * Window-system ID used by findInstance for lookup and returned from preferredID.
     */
    private static final String PREFERRED_ID = "DopDbgMemViewTopComponent";

    /**
     * Built by assignMemory and null until then; a row's index is the memory address it shows.
     */
    private DefaultTableModel dataModel;
    private Memory memory;

    private DopDbgMemViewTopComponent() {
        initComponents();
        setName(NbBundle.getMessage(DopDbgMemViewTopComponent.class, "CTL_DopDbgMemViewTopComponent"));
        setToolTipText(NbBundle.getMessage(DopDbgMemViewTopComponent.class, "HINT_DopDbgMemViewTopComponent"));
    }

    /**
     * data.length fixes the row count, since row i stands for address i; a later call builds a
     * fresh model for the new memory.
     */
    public void assignMemory(Memory memory) {
        this.memory = memory;
        memory.addChangeLisener(this);

        final int[] data = memory.getData();

        // Rows start empty and only column 1 is editable, so addresses cannot be changed from the
        // table.
        dataModel = new DefaultTableModel(new String[]{"address", "value"}, data.length) {

            Class[] types = new Class[]{
                String.class, Object.class, String.class
            };
            boolean[] canEdit = new boolean[]{
                false, true
            };

            @Override
            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        };
        dataTable.setModel(dataModel);
        // The address cell gets a 0x prefix and the value cell does not, both formatted by
        // intToHex with width 2.
        for(int i = 0; i < data.length; i++) {
            dataModel.setValueAt("0x"+Utils.intToHex(i, 2), i, 0);
            dataModel.setValueAt(Utils.intToHex(data[i], 2), i, 1);
        }
        // The listener is added only after the fill, so the initial setValueAt calls never reach
        // tableChanged and are not written back to memory.
        dataModel.addTableModelListener(this);
    }

    //UI listener on table..
    @Override
    public void tableChanged(TableModelEvent e) {
        // Only value-column events are handled; address-column events and whole-row events (column
        // ALL_COLUMNS) fall through and change nothing.
        switch(e.getColumn()) {
            case 1:
                int value = 0;
                // Rows are put into ascending order so every changed row is handled; for example,
                // an event for rows 3 to 5 parses and stores rows 3, 4 and 5 at addresses 3, 4 and
                // 5.
                int min = Math.min(e.getFirstRow(), e.getLastRow());
                int max = Math.max(e.getFirstRow(), e.getLastRow());
                for(int i = min; i <= max; i++) {
                    // String.valueOf turns a null cell into the text null, which then goes through
                    // the same parse and error path as typed text.
                    String str = String.valueOf(dataTable.getValueAt(i, 1));
                    try {
                        value = Utils.hexToInt(str);
                    } catch(Exception ex) {
                        // On a parse failure the cell is reset to the stored memory value and the
                        // loop ends. Rows before the bad one keep their new values, and later rows
                        // in the range are not written. The reset itself fires tableChanged again
                        // for that row.
                        JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                        dataTable.setValueAt(Utils.intToHex(memory.getValue(i), 2), i, 1);
                        return;
                    }
                    // A value above Memory.MAX_VALUE is handled in the same way as a parse
                    // failure: the stored value is restored and the loop ends.
                    if(value > Memory.MAX_VALUE) {
                        JOptionPane.showMessageDialog(this, "Value \"" + str + "\" is greater than 0xFF!", "Error", JOptionPane.ERROR_MESSAGE);
                        dataTable.setValueAt(Utils.intToHex(memory.getValue(i), 2), i, 1);
                        return;
                    }
                    memory.setValue(i, value);
                }
                break;
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        // Creates a placeholder empty two-column table that assignMemory later replaces with the
        // real model.
        jScrollPane1 = new javax.swing.JScrollPane();
        dataTable = new javax.swing.JTable();

        dataTable.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{}, new String[]{"address", "value"}){
            Class[] types = new Class[]{String.class, String.class};
            boolean[] canEdit = new boolean[]{false, true};

            @Override
            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });

        jScrollPane1.setViewportView(dataTable);
        // Header texts come from the bundle and apply to the placeholder model's columns.
        dataTable.getColumnModel().getColumn(0).setHeaderValue(NbBundle.getMessage(DopDbgMemViewTopComponent.class, "DopDbgMemViewTopComponent.dataTable.columnModel.title0")); // NOI18N
        dataTable.getColumnModel().getColumn(1).setHeaderValue(NbBundle.getMessage(DopDbgMemViewTopComponent.class, "DopDbgMemViewTopComponent.dataTable.columnModel.title2")); // NOI18N

        // The scroll pane fills the component in both directions, with a preferred size of 350 by
        // 177 pixels and no upper limit.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 177, Short.MAX_VALUE)
        );
    }// </editor-fold>

    /**
     * Gets default instance. Do not use directly: reserved for *.settings files only,
     * i.e. deserialization routines; otherwise you could get a non-deserialized instance.
     * To obtain the singleton instance, use {@link #findInstance}.
     */
    public static synchronized DopDbgMemViewTopComponent getDefault() {
        // Synchronized, so concurrent first calls cannot create two instances.
        if (instance == null) {
            instance = new DopDbgMemViewTopComponent();
        }
        return instance;
    }

    /**
     * Obtain the DopDbgMemViewTopComponent instance. Never call {@link #getDefault} directly!
     */
    public static synchronized DopDbgMemViewTopComponent findInstance() {
        // Looks up the instance registered under PREFERRED_ID. If none is found, or a different
        // type holds that ID, it logs a warning and falls back to getDefault.
        TopComponent win = WindowManager.getDefault().findTopComponent(PREFERRED_ID);
        if (win == null) {
            Logger.getLogger(DopDbgMemViewTopComponent.class.getName()).warning(
                    "Cannot find " + PREFERRED_ID + " component. It will not be located properly in the window system.");
            return getDefault();
        }
        if (win instanceof DopDbgMemViewTopComponent) {
            return (DopDbgMemViewTopComponent) win;
        }
        Logger.getLogger(DopDbgMemViewTopComponent.class.getName()).warning(
                "There seem to be multiple components with the '" + PREFERRED_ID + "' ID. That is a potential source of errors and unexpected behavior.");
        return getDefault();
    }

    @Override
    public int getPersistenceType() {
        // Tells the window system to always save this component between sessions, which serializes
        // it through writeReplace.
        return TopComponent.PERSISTENCE_ALWAYS;
    }

    @Override
    public void componentOpened() {
    }

    @Override
    public void componentClosed() {
    }

    /** replaces this in object stream */
    @Override
    public Object writeReplace() {
        // Writes a stateless helper in place of the component, so the table contents and the
        // memory link are not serialized.
        return new ResolvableHelper();
    }

    @Override
    protected String preferredID() {
        return PREFERRED_ID;
    }

    /**
     * Rewrites both cells of the row at address. Because this component also listens to its own
     * model, the value update passes through tableChanged as well.
     */
    @Override
    public void memoryChangePerformed(int address, int value) {
        dataModel.setValueAt("0x"+Utils.intToHex(address, 2), address, 0);
        dataModel.setValueAt(Utils.intToHex(value, 2), address, 1);
    }

    final static class ResolvableHelper implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Deserialization yields the shared getDefault instance, so restored windows and
         * findInstance refer to one object.
         */
        public Object readResolve() {
            return DopDbgMemViewTopComponent.getDefault();
        }
    }
    // Variables declaration
    private javax.swing.JTable dataTable;
    private javax.swing.JScrollPane jScrollPane1;
    // End of variables declaration
}
