/*
 * The chatbot screen, titled from its feature_id and item_id arguments.
 */
package chatbot

import common.BaseFragment

class ChatBotFragment : BaseFragment()
