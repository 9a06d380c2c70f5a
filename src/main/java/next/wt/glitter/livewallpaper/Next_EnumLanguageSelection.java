/*
 * Choices for the language list; doLanguageChange indexes values() with the selected entry value,
 * so this order must match the list's values, with SystemDefault at 0.
 */
package next.wt.glitter.livewallpaper;

public enum Next_EnumLanguageSelection
{
	SystemDefault,
	Arabic,
	Bulgarian,
	Catalan,
	ChineseSimplified,
	ChineseTraditional,
	Czech,
	Danish,
	Dutch,
	English,
	Estonian,
	Persian,
	Finnish,
	French,
	German,
	Greek,
	HaitianCreole,
	Hindi,
	Hungarian,
	Indonesian,
	Italian,
	Japanese,
	Korean,
	Latvian,
	Lithuanian,
	Malay,
	Norwegian,
	Polish,
	Portuguese,
	Romanian,
	Russian,
	Slovak,
	Slovenian,
	Spanish,
	Swedish,
	Thai,
	Turkish,
	Ukrainian,
	Urdu,
	Vietnamese
}
