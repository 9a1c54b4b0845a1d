package base.app.core.databinding

import com.google.android.material.chip.Chip

/** A chosen community's chip in the post editor (layout/item_community_chosen_chip.xml). */
class ChipViewHolder(val chip: Chip)
