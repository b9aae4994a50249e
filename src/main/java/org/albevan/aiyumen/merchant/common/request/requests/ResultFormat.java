package org.albevan.aiyumen.merchant.common.request.requests;

/**
 * Turns reply texts into lists of models.
 */
public interface ResultFormat {
}
