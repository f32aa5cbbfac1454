/*
 * Interface with no methods, which IconCache implements.
 */
package com.rensarix.vanda.normaldownload.iconcache;

public interface IconSource {
}
