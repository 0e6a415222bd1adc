// Stand-in for firebase-common-ktx's Firebase entry point, the receiver of the Kotlin extensions.
package com.google.firebase.ktx

object Firebase
