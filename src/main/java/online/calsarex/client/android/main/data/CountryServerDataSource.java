/*
 * Keeps the MainApi instance passed to the constructor in its public api field.
 */
package online.calsarex.client.android.main.data;

import online.calsarex.client.android.main.MainApi;

public final class CountryServerDataSource {
    public final MainApi api;

    public CountryServerDataSource(MainApi mainApi) {
        this.api = mainApi;
    }
}
