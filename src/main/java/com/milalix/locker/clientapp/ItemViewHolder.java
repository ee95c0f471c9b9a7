/*
 * Plain holder that caches four TextView references for one list row.
 */
package com.milalix.locker.clientapp;

import android.widget.TextView;

final class ItemViewHolder
{
  TextView firstText;
  TextView secondText;
  TextView thirdText;
  TextView fourthText;
}
