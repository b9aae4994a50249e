package org.albevan.aiyumen.merchant.common.requestsImpl;

import org.albevan.aiyumen.merchant.common.request.requests.ResultFormat;

public class ResultFormatImpl implements ResultFormat {
}
