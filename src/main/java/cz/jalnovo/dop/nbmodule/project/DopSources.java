package cz.jalnovo.dop.nbmodule.project;

import cz.jalnovo.dop.nbmodule.DopSharedConstants;

import javax.swing.event.ChangeListener;

import org.netbeans.api.project.SourceGroup;
import org.netbeans.api.project.Sources;
import org.netbeans.spi.project.support.ant.AntProjectHelper;
import org.netbeans.spi.project.support.ant.PropertyEvaluator;
import org.netbeans.spi.project.support.ant.SourcesHelper;

/**
 * Source folders of a DOP project: the project folder, and the folder named by the src.dir
 * property when the project sets it.
 */
public class DopSources implements Sources {

    private final Sources delegate;

    DopSources(AntProjectHelper helper, PropertyEvaluator evaluator) {
        SourcesHelper sourcesHelper = new SourcesHelper(helper, evaluator);
        // An unset src.dir leaves "${src.dir}" unevaluated, and the helper skips that root.
        sourcesHelper.addPrincipalSourceRoot("${" + DopSharedConstants.SRC_DIR_ELEMENT_ID + "}", "Sources", null, null);
        delegate = sourcesHelper.createSources();
    }

    /**
     * SOURCES_TYPE_DOP is the generic type, so the groups come from the principal roots.
     */
    public SourceGroup[] getSourceGroups(String type) {
        return delegate.getSourceGroups(type);
    }

    public void addChangeListener(ChangeListener listener) {
        delegate.addChangeListener(listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        delegate.removeChangeListener(listener);
    }
}
