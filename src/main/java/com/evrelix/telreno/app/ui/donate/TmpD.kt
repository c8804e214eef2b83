// TEMPORARY placeholder until the real activity joins the build (replaced before landing).
package com.evrelix.telreno.app.ui.donate
class DonateActivity : android.app.Activity()
