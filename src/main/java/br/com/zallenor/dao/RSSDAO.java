/*
 * Defines the storage contract the service relies on: reading stored feeds, reading items in a
 * date range, and writing new or refreshed feeds.
 */
package br.com.zallenor.dao;

import br.com.zallenor.entities.FeedRSS;
import br.com.zallenor.entities.ItemRSS;

import java.util.Calendar;
import java.util.List;

public interface RSSDAO {

	List<FeedRSS> buscarFeedsCadastrados();

	List<ItemRSS> buscarFeedsPeriodo(Calendar dataInicial, Calendar dataFinal);
	
	void atualizar(FeedRSS feed);
	
	void cadastrar(List<FeedRSS> feeds);
}
