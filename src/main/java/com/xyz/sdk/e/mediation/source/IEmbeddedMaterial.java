// An ad material shown embedded in a page (the idiom tab keeps one).
package com.xyz.sdk.e.mediation.source;

/** An ad material shown embedded in a page. */
public interface IEmbeddedMaterial {
}
