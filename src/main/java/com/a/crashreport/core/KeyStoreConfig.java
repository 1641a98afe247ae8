/*
 * Declares what an implementer supplies: a key store stream, its password and pin strings.
 */
package com.a.crashreport.core;

import java.io.InputStream;

/*
 * 密钥库与证书固定（pin）的配置
 */
public interface KeyStoreConfig {
    InputStream getKeyStoreStream();
    String getKeyStorePassword();
    String[] getPins();



}
