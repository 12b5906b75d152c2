/*
 * Holds a language's Chinese and English names, kept through code shrinking.
 */
package net.jalrotro.baseutil.consts;

import androidx.annotation.Keep;

//国际化参数
public class Consts$Language$LanguageBean {

    @Keep
    public String zhName;
    @Keep
    public String enName;
}
