/*
 * Implements the feed storage contract with JPA through an EntityManager obtained from EMUtil on
 * every call. Reads run a JPQL query directly. Writes give each feed its own transaction, log the
 * outcome, and roll back when a failure leaves the transaction active, so one bad feed does not
 * undo the others.
 */
package br.com.zallenor.dao;

import br.com.zallenor.entities.FeedRSS;
import br.com.zallenor.entities.ItemRSS;
import br.com.zallenor.jpa.EMUtil;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;
import javax.persistence.Query;
import javax.persistence.RollbackException;

import org.apache.log4j.Logger;
import org.hibernate.exception.ConstraintViolationException;

public class RSSDAOImpl implements RSSDAO {
	
	Logger log = Logger.getLogger(RSSDAOImpl.class);
	
	@SuppressWarnings("unchecked")
	@Override
	public List<FeedRSS> buscarFeedsCadastrados() {
		EntityManager entityManager = EMUtil.getEntityManager();
		// Least recently read feeds come first, so the refresh loop visits them in that order.
		List<FeedRSS> resultList = entityManager.createQuery("from FeedRSS fr order by fr.ultimaLeitura asc").getResultList();
		return resultList;
	}

	@Override
	public void atualizar(FeedRSS feed) {
		EntityManager entityManager = EMUtil.getEntityManager();
		EntityTransaction transaction = entityManager.getTransaction();
		try {
			transaction.begin();
			// Merge cascades to the feed's items (cascade ALL), so new and changed items are
			// written in this same commit; the log counts items on the passed feed, not on the
			// managed copy merge returns.
			entityManager.merge(feed);
			transaction.commit();
			log.info("Commit "+feed.getUrl()+" Qtd de itens: "+feed.getItens().size());
		} catch (ConstraintViolationException | RollbackException e) {
			// A failed commit comes wrapped in RollbackException and has already rolled back.
			log.error("Não Processou "+feed.getUrl());
			if (transaction.isActive())
				transaction.rollback();
		}
	}

	@Override
	public void cadastrar(List<FeedRSS> feeds) {
		EntityManager entityManager = EMUtil.getEntityManager();
		EntityTransaction transaction = entityManager.getTransaction();
		if(feeds == null)
			return;
		Iterator<FeedRSS> itr = feeds.iterator();
		while (itr.hasNext()) {
			// Each feed gets its own begin and commit, so a feed whose url is already stored (the
			// column is unique) fails alone and the loop moves on to the next.
			try {
				transaction.begin();
				FeedRSS next = itr.next();
				entityManager.persist(next);
				transaction.commit();
				log.info("Cadastrou "+next.getUrl());
			} catch (Exception e) {
				log.error(e);
				if (transaction.isActive())
					transaction.rollback();
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<ItemRSS> buscarFeedsPeriodo(Calendar dataInicial,
			Calendar dataFinal) {
		EntityManager entityManager = EMUtil.getEntityManager();
		// Both bounds are inclusive and results come oldest first; the Calendars are converted
		// with getTime, so a null argument throws NullPointerException before the query runs.
		Query query = entityManager.createQuery("from ItemRSS ir where ir.dataPublicacao >= :dataIni and ir.dataPublicacao <= :dataFim order by ir.dataPublicacao asc");
		query.setParameter("dataIni", dataInicial.getTime());
		query.setParameter("dataFim", dataFinal.getTime());
		List<ItemRSS> resultList = query.getResultList();
		return resultList;
	}

}
