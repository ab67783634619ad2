/*
 * Empty abstract root type that Entity extends; it declares no members.
 */
package com.ixrovio.library.data;

public abstract class Model {
}
