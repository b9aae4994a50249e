package org.albevan.aiyumen.merchant.common.base.app;

import java.io.File;

/**
 * The app as a whole, reached through its one Application, SysApplication.
 */
public class AppContext {

    private static final AppContext INSTANCE = new AppContext();

    public static AppContext getInstance() {
        return INSTANCE;
    }

    /**
     * Deletes what the app keeps in its cache directories (internal and external); the directories
     * themselves stay. Throws when a file can't be deleted.
     */
    public void clearAppCache() {
        SysApplication app = SysApplication.getInstance();
        clear(app.getCacheDir());
        clear(app.getExternalCacheDir());
    }

    private static void clear(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            clear(file);
            if (!file.delete()) {
                throw new IllegalStateException("can't delete " + file);
            }
        }
    }
}
