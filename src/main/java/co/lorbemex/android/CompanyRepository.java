/*
 * Stores company settings and hands them back through a listener when loaded.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

public interface CompanyRepository {

    void saveCompany(@NonNull CompanySettings company);

    void loadCompany(@NonNull ResponseListener<CompanySettings> callback);

}
