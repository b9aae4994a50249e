/*
 * Subclasses the Umeng share library's WBShareCallBackActivity and adds no members of its own.
 */
package org.albevan.aiyumen.merchant;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {  

}
