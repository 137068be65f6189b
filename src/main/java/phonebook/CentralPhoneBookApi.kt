package phonebook

import app.phonebook.PhoneBookContactsDeserializer
import app.phonebook.PhoneBookContactsList
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The PBX's central phone book: the global and private contacts changed since a sync timestamp
 * ("since"), asked for with an API token or with the user's name and password.
 */
interface CentralPhoneBookApi {
    @GET("phonebook/contacts")
    suspend fun getContactsWithToken(
        @Query("token") token: String,
        @Query("since") since: String
    ): PhoneBookContactsList

    @GET("phonebook/contacts")
    suspend fun getContactsWithPassword(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("since") since: String
    ): PhoneBookContactsList

    companion object {
        /**
         * The phone book lives on the file server of the given server address. Its answer holds
         * the contacts as objects keyed by contact id, which PhoneBookContactsDeserializer reads.
         */
        fun create(serverAddress: String, client: OkHttpClient): CentralPhoneBookApi {
            val baseUrl = if (serverAddress.startsWith("https://")) serverAddress else "https://$serverAddress"
            return Retrofit.Builder()
                .baseUrl(baseUrl.trimEnd('/') + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(GsonBuilder()
                    .registerTypeAdapter(PhoneBookContactsList::class.java, PhoneBookContactsDeserializer())
                    .create()))
                .build()
                .create(CentralPhoneBookApi::class.java)
        }
    }
}
