/**
 * The app's tests. Native graphics, so that decoding a saved picture (MediaStore.insertImage) works
 * as on a phone; one mode for all tests keeps them in one sandbox with one backend replacement.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.rd.renmai;

import org.robolectric.annotation.GraphicsMode;
