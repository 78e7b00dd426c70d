// Stand-in for the third-party contacts plugin, which no registry here serves: a plugin with no
// members, as the app calls none.
package com.arturober.contactsplugin;

import com.getcapacitor.NativePlugin;
import com.getcapacitor.Plugin;

@NativePlugin()
public class ContactsPlugin extends Plugin {
}
