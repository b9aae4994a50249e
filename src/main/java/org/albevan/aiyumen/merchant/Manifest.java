/*
 * Defines the push-message permission name as a string constant.
 */
package org.albevan.aiyumen.merchant;

public final class Manifest {
    public final static class permission {
        public static final String JPUSH_MESSAGE = "org.albevan.aiyumen.merchant.permission.JPUSH_MESSAGE";
    }
}
