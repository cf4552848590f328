/*
 * Empty marker interface: implementing types gain no members.
 */
package com.pridavo.util;

public interface Reflectable
{
}
