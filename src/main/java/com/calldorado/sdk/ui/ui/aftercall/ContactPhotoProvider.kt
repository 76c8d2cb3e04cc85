/*
 * Loads a contact photo from a contacts URI string and caches the resulting drawable in the
 * injected SearchRepository. It returns null when contacts read permission is missing or no photo
 * stream is found.
 */
package com.calldorado.sdk.ui.ui.aftercall

import android.Manifest
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.ContactsContract
import com.calldorado.sdk.di.KoinAccess
import com.calldorado.sdk.ui.repository.SearchRepository
import com.calldorado.sdk.util.hasPermission
import org.koin.core.component.inject

class ContactPhotoProvider : KoinAccess {
    /**
     * Injected lazily, so Koin resolves the repository only on first photo access.
     */
    private val lazyRepository: Lazy<SearchRepository> = inject()
    private val repository: SearchRepository by lazyRepository

    fun loadContactPhoto(uri: String, context: Context): Drawable? {
        if (!context.hasPermission(Manifest.permission.READ_CONTACTS))
            return null

        // The cache takes precedence over the uri argument: once set, the cached photo is returned
        // whatever uri is passed.
        if (repository.photo != null) {
            return repository.photo
        }

        ContactsContract.Contacts.openContactPhotoInputStream(
            context.contentResolver,
            Uri.parse(uri)
        )?.let {
            val drawable = BitmapDrawable(context.resources, it)
            repository.photo = drawable
            return drawable
        }

        return null
    }
}
