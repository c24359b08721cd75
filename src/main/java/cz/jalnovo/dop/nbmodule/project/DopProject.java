/*
 * Models a DOP project stored in an Ant-based project.xml and registers the services the IDE finds
 * through its lookup. The constructor sets the Ant helper first, because getEvaluator and the
 * reference helper depend on it. The reference helper must also exist before initLookup, since
 * initLookup asks it for the subproject provider. The project name is read and written in the
 * shared primary configuration data under the ProjectManager mutex. When project.xml changes, the
 * Info object in the lookup tells its listeners that the name and display name changed.
 */
package cz.jalnovo.dop.nbmodule.project;

import cz.jalnovo.dop.nbmodule.DopSharedConstants;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.netbeans.api.project.Project;
import org.netbeans.api.project.ProjectInformation;
import org.netbeans.api.project.ProjectManager;
import org.netbeans.spi.project.AuxiliaryConfiguration;
import org.netbeans.spi.project.SubprojectProvider;
import org.netbeans.spi.project.support.ant.AntProjectEvent;
import org.netbeans.spi.project.support.ant.AntProjectHelper;
import org.netbeans.spi.project.support.ant.AntProjectListener;
import org.netbeans.spi.project.support.ant.GeneratedFilesHelper;
import org.netbeans.spi.project.support.ant.ProjectXmlSavedHook;
import org.netbeans.spi.project.support.ant.PropertyEvaluator;
import org.netbeans.spi.project.support.ant.PropertyUtils;
import org.netbeans.spi.project.support.ant.ReferenceHelper;
import org.netbeans.spi.project.ui.PrivilegedTemplates;
import org.openide.filesystems.FileObject;
import org.openide.util.Lookup;
import org.openide.util.Mutex;
import org.openide.util.lookup.Lookups;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Represents one DOP project.
 */
public class DopProject implements Project,
        AntProjectListener          {
    
    /** Name of property containing the source directory. */
    public static final String SRC_DIR = "src.dir"; // NOI18N
    
    /**
     * Icon of the DOP project
     */
    private Icon PROJECT_ICON =
            new ImageIcon(this.getClass().getResource(
            "/cz/jalnovo/dop/nbmodule/microprocessor_small.png"));
    
    private final AntProjectHelper myHelper;
    /**
     * Created lazily by getEvaluator; the constructor already triggers it when building the
     * reference helper.
     */
    private PropertyEvaluator myEvaluator;
    private final ReferenceHelper myRefHelper;
    private GeneratedFilesHelper myGenFilesHelper;
    /**
     * Assigned once in initLookup and never replaced afterwards.
     */
    private Lookup myLookup;
    
    DopProject(final AntProjectHelper helper) {
        myHelper = helper;
        // The same auxiliary configuration is given to the reference helper and also put into the
        // lookup.
        AuxiliaryConfiguration configuration = helper.createAuxiliaryConfiguration();
        myRefHelper = new ReferenceHelper(helper, configuration, getEvaluator());
        myGenFilesHelper = new GeneratedFilesHelper(helper);
        // From here on, project.xml changes reach configurationXmlChanged.
        helper.addAntProjectListener(this);
        initLookup(configuration);
    }
    
    /**
     * @return lookup of the project, by which others can extend
     *      project functionality via giving some project capability
     */
    public Lookup getLookup() {
        return myLookup;
    }
    
    /**
     * Returns project folder
     * @return project folder
     */
    public FileObject getProjectDirectory() {
        return getHelper().getProjectDirectory();
    }
    
    public void configurationXmlChanged(AntProjectEvent ev) {
        // Only changes to project.xml matter, because that is where the name element lives.
        if (ev.getPath().equals(AntProjectHelper.PROJECT_XML_PATH)) {
            // The cast holds because the fixed lookup contains exactly one ProjectInformation, the
            // Info instance.
            Info info = (Info) getLookup().lookup(ProjectInformation.class);
            info.firePropertyChange(ProjectInformation.PROP_NAME);
            info.firePropertyChange(ProjectInformation.PROP_DISPLAY_NAME);
        }
    }
    
    public void propertiesChanged(AntProjectEvent ev) {
        return;
    }
    
    public String getName() {
        // The read is done under the project mutex so it does not interleave with setName's write
        // access.
        return (String) ProjectManager.mutex().readAccess(new Mutex.Action() {
            public Object run() {
                Element data = getHelper().getPrimaryConfigurationData(true);
                NodeList nl = data.getElementsByTagNameNS("http://www.netbeans.org/ns/j2se-project/3", DopSharedConstants.PROJECT_NAME_ELEMENT);
                // A name is returned only when there is exactly one name element and its only
                // child is a text node. For example, an empty element or one holding a comment
                // next to its text falls back to DEFAULT_PROJECT_NAME.
                if (nl.getLength() == 1) {
                    nl = nl.item(0).getChildNodes();
                    if (nl.getLength() == 1 && nl.item(0).getNodeType() == Node.TEXT_NODE) {
                        return ((Text) nl.item(0)).getNodeValue();
                    }
                }
                return DopSharedConstants.DEFAULT_PROJECT_NAME;
            }
        });
    }
    
    /**
     * Writes the name under write access and stores the changed data back as shared configuration.
     */
    public void setName(final String name) {
        ProjectManager.mutex().writeAccess(new Mutex.Action() {
            public Object run() {
                Element data = getHelper().getPrimaryConfigurationData(true);
                NodeList nl = data.getElementsByTagNameNS("http://www.netbeans.org/ns/j2se-project/3", DopSharedConstants.PROJECT_NAME_ELEMENT);
                Element nameEl;
                if (nl.getLength() == 1) {
                    nameEl = (Element) nl.item(0);
                    NodeList deadKids = nameEl.getChildNodes();
                    // The NodeList is live, so removing item(0) repeatedly empties the element. An
                    // index-based loop would skip children.
                    while (deadKids.getLength() > 0) {
                        nameEl.removeChild(deadKids.item(0));
                    }
                } else {
                    // With no name element, or more than one, a new one is created and inserted as
                    // the first child of the data element. If data has no children, item(0) is
                    // null and insertBefore appends the element.
                    nameEl = data.getOwnerDocument().createElementNS("http://www.netbeans.org/ns/j2se-project/3", DopSharedConstants.PROJECT_NAME_ELEMENT);
                    data.insertBefore(nameEl, data.getChildNodes().item(0));
                }
                nameEl.appendChild(data.getOwnerDocument().createTextNode(name));
                // Without this call the DOM change would stay local and never reach project.xml.
                getHelper().putPrimaryConfigurationData(data, true);
                return null;
            }
        });
    }
    
    public AntProjectHelper getHelper(){
        return myHelper;
    }
    
    public PropertyEvaluator getEvaluator(){
        // Returns the helper's standard evaluator and caches it, so every caller and the lookup
        // share one instance.
        if (myEvaluator == null) {
            myEvaluator = getHelper().getStandardPropertyEvaluator();
        }
        return myEvaluator;
    }
    
    public ReferenceHelper getRefHelper(){
        return myRefHelper;
    }
    
    /**
     * getDisplayName gives the raw project name, while getName turns it into a form usable as an
     * Ant property name.
     */
    private final class Info implements ProjectInformation {
        
        public void addPropertyChangeListener(PropertyChangeListener l) {
            mySupport.addPropertyChangeListener(l);
        }
        
        public String getDisplayName(){
            return DopProject.this.getName();
        }
        
        public Icon getIcon(){
            return PROJECT_ICON;
        }
        
        public String getName(){
            return PropertyUtils.getUsablePropertyName(DopProject.this.getName());
        }
        
        public Project getProject(){
            return DopProject.this;
        }
        
        public void removePropertyChangeListener(PropertyChangeListener l){
            mySupport.removePropertyChangeListener(l);
        }
        
        void firePropertyChange(String prop){
            // Old and new values are both null, so PropertyChangeSupport always delivers the event
            // instead of suppressing it as an unchanged value.
            mySupport.firePropertyChange(prop, null, null);
        }
        
        private final PropertyChangeSupport mySupport = new PropertyChangeSupport(this);
        
    }
    
    private final class DopXmlSavedHook extends ProjectXmlSavedHook {
        /**
         * Saving project.xml triggers no extra work.
         */
        protected void projectXmlSaved() {
            return;
        }
        
    }
    
    private void initLookup(AuxiliaryConfiguration configuration){
        // The subproject provider comes from the reference helper and is used only by the logical
        // view.
        SubprojectProvider subpp = getRefHelper().createSubprojectProvider();
        DopSources dopSources = new DopSources(getHelper(), getEvaluator());
        // Lookups.fixed keeps exactly these objects, one of each type, for the project's lifetime.
        myLookup = Lookups.fixed(new Object[] {
            new DopPrivTempl(), //priv.templates for Dialog "New"
                    new DopLogicalViewProvider(this, subpp),
                    new Info(), //give project info to whom aks for it
                    new DopXmlSavedHook(),
                    getHelper(),
                    getHelper().createCacheDirectoryProvider(),
                    getEvaluator(),
                    dopSources,
                    configuration,
        });
    }
    
    private static final class DopPrivTempl implements PrivilegedTemplates {
        private static final String[] PRIV_TEMPL = new String[] {
            "Templates/Microprocessor/DopMicroassemblerTemplate.mas", // DOP Microassembler Template
                    "Templates/Other/Folder" // folder
        };
        
        /**
         * These template paths are what the New dialog lists first for this project.
         */
        public String[] getPrivilegedTemplates(){
            return PRIV_TEMPL;
        }
        
    }
    
}
