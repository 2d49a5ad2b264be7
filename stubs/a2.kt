// Stand-in for the emoji metadata loader's callback: androidx.emoji2's own.
package a2

typealias z_2 = androidx.emoji2.text.EmojiCompat.MetadataRepoLoaderCallback
